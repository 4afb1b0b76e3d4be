// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.util.Collections;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private String path;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** One image: the stored file, its size read from the file. */
    public List<TIMImage> getImageList() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return Collections.singletonList(new TIMImage("file://" + path, o.outWidth, o.outHeight));
    }
}
