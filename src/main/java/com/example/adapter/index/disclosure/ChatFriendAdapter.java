/*
 * Binds friend entries into item_chat_friend rows. Each entry is a map with the keys ID, NAME,
 * REMARK and FACEURL, and each row shows the id, a nickname label with an optional remark, and an
 * avatar loaded by Picasso. The delete button reports its row position to the registered
 * ItemOnClickListener. A tap on the row body opens ChatActivity for that friend, passing a title,
 * the shared imagePath, the avatar URL and the id.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.ChatActivity;
import com.example.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class ChatFriendAdapter extends MyBaseAdapter<Map<String, Object>> {

    private ItemOnClickListener mItemOnClickListener;
    /**
     * Shared by every row and read when a row is tapped, so a value set later through setImagePath
     * reaches chats opened afterwards.
     */
    private String imagePath = "";

    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    /**
     * item点击的回调接口
     */
    public interface ItemOnClickListener{
        public void itemOnClickListener(View v,int pos);
    }

    public ChatFriendAdapter(Context context) {
        super(context, R.layout.item_chat_friend);
    }

    public void setImagePath(String path){
        this.imagePath = path;
    }

    @Override
    public void holdItem(ViewHolder holder, final Map<String, Object> listmap, final Context context, final int position) {

        TextView tv_chat_friend_id = (TextView) holder.getView(R.id.tv_chat_friend_id);
        LinearLayout ll_chat_click = (LinearLayout) holder.getView(R.id.ll_chat_click);
        TextView tv_chat_friend_name = (TextView) holder.getView(R.id.tv_chat_friend_name);
        ImageButton btn_chat_friend_delete = (ImageButton) holder.getView(R.id.btn_chat_friend_delete);
        RoundImageView imaFace = (RoundImageView) holder.getView(R.id.rv_chat_friend_face);

        // Each of the four keys must map to a non-null value, since every value is read with
        // toString.
        tv_chat_friend_id.setText(listmap.get("ID").toString());
        String name = "昵称："+listmap.get("NAME").toString();
        // The remark is appended only when non-empty: NAME "A" with REMARK "B" gives "昵称：A,备注：B".
        if (!"".equals(listmap.get("REMARK").toString())){
            name += ",备注："+listmap.get("REMARK").toString();
        }
        tv_chat_friend_name.setText(name);

        // An empty FACEURL falls back to a fixed address, with defulthead covering placeholder and
        // error. Every row therefore starts a Picasso load that replaces any recycled avatar.
        String faceUrl = listmap.get("FACEURL").toString();
        if (faceUrl!=null&&!"".equals(faceUrl)){
            Picasso.with(context).load(listmap.get("FACEURL").toString())
                    .placeholder(R.drawable.defulthead)
                    .error(R.drawable.defulthead)
                    .into(imaFace);
        }else{
            Picasso.with(context).load("https://www.app.example/")
                    .placeholder(R.drawable.defulthead)
                    .error(R.drawable.defulthead)
                    .into(imaFace);
        }



        /**
         * 删除item
         */
        btn_chat_friend_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a listener set through setmItemOnClickListener; only the view and the
                // row position are passed.
                mItemOnClickListener.itemOnClickListener(v,position);
            }
        });

        /**
         * 跳进聊天界面
         */
        ll_chat_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // The title is the first non-empty value of REMARK, NAME and ID, so an entry with
                // an empty remark and NAME "A" opens a chat titled "A".
                if (!("".equals(listmap.get("REMARK").toString()))){//是否有备注
                    intent.putExtra("title", listmap.get("REMARK").toString());
                }else if (!"".equals(listmap.get("NAME").toString())){//是否有昵称
                    intent.putExtra("title", listmap.get("NAME").toString());
                }else{
                    intent.putExtra("title", listmap.get("ID").toString());
                }
                intent.putExtra("imagePath",imagePath);
                intent.putExtra("faceUrl",listmap.get("FACEURL").toString());
                intent.putExtra("id", listmap.get("ID").toString());

                context.startActivity(intent);
            }
        });


    }


}
