/*
 * Builds a horizontal row with a single-line text field, a fixed-size arrow image and a
 * ListPopupWindow anchored to the whole row. Tapping the arrow opens the popup only while the flag
 * from setClick is true. Picking an entry writes that item's toString into the field and closes
 * the popup. The popup has no entries until setAdapter is called, and setText and getText go
 * straight to the inner field.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * A text field with a drop-down arrow. The arrow opens the choices (when setClick(true)); a picked
 * choice is set into mEditText, so its TextWatchers fire.
 */
public class DropEditText extends LinearLayout {
    public EditText mEditText;
    private ListPopupWindow mPopup;
    private boolean mClick = true;

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(14);
        // Width 0 with weight 1 gives the field all the width the arrow leaves, so the arrow keeps
        // its natural size at the end of the row.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        mPopup = new ListPopupWindow(context);
        // Anchoring to the row rather than the field places the list against the whole control,
        // arrow included.
        mPopup.setAnchorView(this);
        // Modal, so a touch outside the list goes to the popup and dismisses it instead of
        // reaching the views underneath.
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEditText.setText(parent.getItemAtPosition(position).toString());
                mPopup.dismiss();
            }
        });
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick) {
                    mPopup.show();
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mPopup.setAdapter(adapter);
    }

    public void setClick(boolean click) {
        mClick = click;
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public CharSequence getText() {
        return mEditText.getText();
    }
}
