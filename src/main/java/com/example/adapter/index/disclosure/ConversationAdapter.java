/*
 * Binds each Conversation to a row with name, avatar, last message and time. getView reuses a
 * recycled row through the ViewHolder kept in its tag, or inflates a new one. The view and
 * viewHolder fields are overwritten on every call, so they only hold the row being bound at that
 * moment.
 */
package com.example.adapter.index.disclosure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.entity.index.disclosure.Conversation;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressLint("NewApi")
public class ConversationAdapter extends ArrayAdapter<Conversation> {
	private ViewHolder viewHolder;
	private Context context;
	private View view;
	private int resourceId;

	public ConversationAdapter(Context context, int textViewResourceId, List<Conversation> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView != null) {
			this.view = convertView;
			this.viewHolder = (ViewHolder) view.getTag();
		} else {
			// A new row stores its views in a ViewHolder set as the row's tag, which the branch
			// above reads back when the row is recycled.
			this.view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			this.viewHolder = new ViewHolder();
			this.viewHolder.tvName = (TextView) view.findViewById(R.id.name);
			this.viewHolder.avatar = (RoundImageView) view.findViewById(R.id.avatar);
			this.viewHolder.lastMessage = (TextView) view.findViewById(R.id.last_message);
			this.viewHolder.time = (TextView) view.findViewById(R.id.message_time);
			this.viewHolder.unread = (TextView) view.findViewById(R.id.unread_num);
			this.view.setTag(this.viewHolder);
		}

		Conversation conversation = getItem(position);
		// The name falls back from remark to nickname to identify, and null counts the same as
		// empty; with remark "" and nickname "abc" the row shows "abc".
		if (conversation.getmFriendInfo().getRemark() != null && !"".equals(conversation.getmFriendInfo().getRemark())) {
			this.viewHolder.tvName.setText(conversation.getmFriendInfo().getRemark());
		} else if (conversation.getmFriendInfo().getNickName() != null && !"".equals(conversation.getmFriendInfo().getNickName())) {
			this.viewHolder.tvName.setText(conversation.getmFriendInfo().getNickName());
		} else {
			this.viewHolder.tvName.setText(conversation.getIdentify());
		}
		this.viewHolder.lastMessage.setText(conversation.getLastMessageContent());
		// The last message time is turned into a string and formatted with the pattern MM-dd
		// HH:mm.
		this.viewHolder.time.setText(Utils.TimeStamp2Date(conversation.getLastMessageTime() + "", "MM-dd HH:mm"));

		this.viewHolder.unread.setVisibility(View.VISIBLE);
		// Only an unread message from the other side turns red. Read messages and the user's own
		// stay black, which also resets the colour of recycled rows.
		if (!conversation.isSelf()) {
			if (conversation.isRead()) {
				this.viewHolder.lastMessage.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				this.viewHolder.lastMessage.setTextColor(context.getResources().getColor(R.color.red));
			}
		} else {
			this.viewHolder.lastMessage.setTextColor(context.getResources().getColor(R.color.black));
		}
		String imgUrl = conversation.getmFriendInfo().getFaceurl();
		// Without a face URL Picasso loads a fixed address instead. In both cases the default head
		// drawable shows while loading and on error.
		if (imgUrl != null && !"".equals(imgUrl)) {
			Picasso.with(context).load(imgUrl).placeholder(R.drawable.defulthead).error(R.drawable.defulthead).into(this.viewHolder.avatar);
		} else {
			Picasso.with(context).load("https://www.stockapp.example/").placeholder(R.drawable.defulthead).error(R.drawable.defulthead).into(this.viewHolder.avatar);
		}

		return view;
	}

	public class ViewHolder {
		public TextView tvName;
		public TextView lastMessage;
		public TextView time;
		public TextView unread;

		public RoundImageView avatar;
	}

}
