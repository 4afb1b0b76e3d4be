/*
 * Backs a chat ListView with a list of ChatInfo messages, drawing messages the user sent on the
 * right and received ones on the left. Two view types keep recycled rows on the matching layout.
 * getView inflates a row only when none is handed back, and it caches the row's widgets in a
 * HolderView stored as the view's tag. Each bind then fills the avatar, a body chosen by the
 * message's TIM element type (image, text or emoticon) and an optional time label. Image bodies
 * open ImageActivity with the picture path and the wToh value when tapped.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.index.disclosure.ChatInfo;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.ImageActivity;
import com.example.util.PhotoUtils;
import com.example.util.Utils;
import com.example.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMElemType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor argument; getCount and getView read it directly, so it must not
	 * be null.
	 */
	private List<ChatInfo> lists = new ArrayList<ChatInfo>();
	private Context context;

	public ChatAdapter(Context context, List<ChatInfo> lists) {
		this.context = context;
		this.lists = lists;
	}

	/**
	 * Swaps the list without notifying; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setList(List<ChatInfo> lists){
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position serves as the id, so ids do not stay with a message when the list
		// changes.
		return position;
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns (0 and 1). ListView then
	 * keeps one recycle pool per layout and never hands a left row to a right message.
	 */
	public int getViewTypeCount() {

		return 2;
	}

	public int getItemViewType(int position) {
		boolean isMeSend = lists.get(position).isMeSend();// 判断消息是否自己发的
		if (isMeSend) {// 如果是自己 为0

			return IMsgViewType.IMVT_COM_MSG;
		} else {

			return IMsgViewType.IMVT_TO_MSG;
		}

	}
	
	
	
	/**
	 * Disables every row as a list item, so the ListView fires no item clicks; the image views'
	 * own click listeners still respond.
	 */
	public boolean isEnabled(int position) {

	      return false;

	}

	// 定义ImsgView的类型，一种是自己发送的一种是收到对方的
	public interface IMsgViewType {
		/**
		 * The two values double as view type indices: 0 for the user's own messages, 1 for
		 * received ones.
		 */
		int IMVT_COM_MSG = 0;//自己
		int IMVT_TO_MSG = 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatInfo chat = lists.get(position);

		int type = getItemViewType(position);
		HolderView holderView;
		// Only a fresh row needs inflating. Otherwise the HolderView saved in the tag is reused,
		// and it holds the widgets of the same side because recycling is per view type.
		if (convertView == null) {
			if (type == IMsgViewType.IMVT_COM_MSG) {
				holderView = new HolderView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chat_dialog_right_item, null);
				holderView.tv_chat_me_message = (TextView) convertView
						.findViewById(R.id.tv_chat_me_message);
				holderView.tv_chat_time_right = (TextView) convertView
						.findViewById(R.id.tv_chat_time_right);
				holderView.iv_chat_isSucc_img = (ImageView) convertView
						.findViewById(R.id.iv_chat_isSucc_img);
				holderView.iv_chat_me_message = (ImageView) convertView
						.findViewById(R.id.iv_chat_me_message);
				holderView.iv_chat_mine_img = (RoundImageView) convertView
						.findViewById(R.id.iv_chat_mine_img);
				convertView.setTag(holderView);
			} else {
				holderView = new HolderView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chat_dialog_left_item, null);
				holderView.tv_chat_she_message = (TextView) convertView
						.findViewById(R.id.tv_chat_she_message);
				holderView.tv_chat_time_left = (TextView) convertView
						.findViewById(R.id.tv_chat_time_left);
				holderView.iv_chat_she_img = (RoundImageView) convertView
						.findViewById(R.id.iv_chat_she_img);
				holderView.iv_chat_she_message = (ImageView) convertView
						.findViewById(R.id.iv_chat_she_message);
				convertView.setTag(holderView);
			}
		} else {

			holderView = (HolderView) convertView.getTag();
		}

		if (type == IMsgViewType.IMVT_COM_MSG) {
			// A recycled row may still be loading a remote image into this view; that load is
			// cancelled, so only this message's picture lands there.
			Picasso.with(context).cancelRequest(holderView.iv_chat_me_message);
			Utils.getImg(context, chat.getUserProfile(),
					holderView.iv_chat_mine_img, "dp");
			String msgStatus = chat.getMessageStatus();
			// The status icon shows for any non-null status other than "0" and stays hidden for
			// null or "0".
			if (msgStatus != null && !"0".equals(msgStatus)) {
				holderView.iv_chat_isSucc_img.setVisibility(View.VISIBLE);
			} else {
				holderView.iv_chat_isSucc_img.setVisibility(View.GONE);
			}
			if (chat.getmTIMElemType() == TIMElemType.Image) {
				if (chat.getImgList().size() > 0) {
					// A first image path without "http" is treated as a local URI and decoded
					// through PhotoUtils. A path containing "http" is loaded by Picasso with a
					// placeholder and an error icon.
					if (!chat.getImgList().get(0).contains("http")) {
						Bitmap bit = PhotoUtils.getBitmapFromUri(
								Uri.parse(chat.getImgList().get(0)), context);
						holderView.iv_chat_me_message.setImageBitmap(bit);
					} else {
						Picasso.with(context).load(chat.getImgList().get(0))
								.placeholder(R.drawable.defaultimage)
								.error(android.R.drawable.ic_menu_delete).into(holderView.iv_chat_me_message);

					}

				}

				// Image and text bodies share one row, so each branch sets both visibilities;
				// otherwise a recycled text row would keep its text showing.
				holderView.iv_chat_me_message.setVisibility(View.VISIBLE);
				holderView.tv_chat_me_message.setVisibility(View.GONE);

				// 点击图片事件
				holderView.iv_chat_me_message
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The path is read at tap time; with an empty image list the
								// intent carries only wToh.
								Intent intent = new Intent(context, ImageActivity.class);
								if (chat.getImgList().size() > 0) {
									intent.putExtra("path", chat.getImgList().get(0));
								}
								intent.putExtra("wToh", chat.getwToh());
								context.startActivity(intent);
							}
						});

			} else if (chat.getmTIMElemType() == TIMElemType.Text) {
				holderView.tv_chat_me_message.setText(chat.getChatMessage());
				holderView.iv_chat_me_message.setVisibility(View.GONE);
				holderView.tv_chat_me_message.setVisibility(View.VISIBLE);
			} else if (chat.getmTIMElemType() == TIMElemType.Face) {
				AssetManager am = context.getAssets();
				InputStream is;
				try {
					is = am.open(String.format("emoticon/%d.png",
							Integer.parseInt(chat.getChatMessage()) + 10));
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					holderView.iv_chat_me_message.setImageBitmap(bitmap);
					holderView.iv_chat_me_message.setVisibility(View.VISIBLE);
					holderView.tv_chat_me_message.setVisibility(View.GONE);
					// A recycled image row may still hold its tap listener; marking the view
					// unclickable keeps an emoticon from opening ImageActivity.
					holderView.iv_chat_me_message.setClickable(false);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// The time label shows only when getTimLastMessage is non-null and isSetHasTime is
			// true. It is formatted as "MM-dd HH:mm" from getMessageTimes turned into a string.
			if (chat.getTimLastMessage() != null && chat.isSetHasTime()) {
				holderView.tv_chat_time_right.setVisibility(View.VISIBLE);
				holderView.tv_chat_time_right.setText(Utils.TimeStamp2Date(""
						+ chat.getMessageTimes(), "MM-dd HH:mm"));
			} else {

				holderView.tv_chat_time_right.setVisibility(View.GONE);
			}

		} else {
			String face = chat.getUserProfile();
			// A null or empty avatar URL falls back to a fixed address, with defulthead used as
			// the placeholder and on error. Every left row therefore starts a Picasso request that
			// replaces any recycled avatar.
			if (face != null && !"".equals(face)) {
				Picasso.with(context).load(chat.getUserProfile())
						.placeholder(R.drawable.defulthead)
						.error(R.drawable.defulthead)
						.into(holderView.iv_chat_she_img);
			} else {
				Picasso.with(context).load("https://www.app.example/")
						.placeholder(R.drawable.defulthead)
						.error(R.drawable.defulthead)
						.into(holderView.iv_chat_she_img);
			}

			// Set on every bind, then set again or hidden by the check at the end of this branch.
			holderView.tv_chat_time_left.setText(Utils.TimeStamp2Date("" + chat.getMessageTimes(), "MM-dd HH:mm"));

			// Received images have no local-path branch: the first entry always goes through
			// Picasso.
			if (chat.getmTIMElemType() == TIMElemType.Image) {
				if (chat.getImgList().size() > 0) {
					Picasso.with(context).load(chat.getImgList().get(0))//加载图片
							.placeholder(R.drawable.defaultimage)
							.error(android.R.drawable.ic_menu_delete)
							.into(holderView.iv_chat_she_message);
				}

				holderView.iv_chat_she_message.setVisibility(View.VISIBLE);
				holderView.tv_chat_she_message.setVisibility(View.GONE);

				// 点击图片事件
				holderView.iv_chat_she_message
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,ImageActivity.class);
								if (chat.getImgList().size() > 0) {
									intent.putExtra("path", chat.getImgList().get(0));
								}
								intent.putExtra("wToh", chat.getwToh());
								context.startActivity(intent);
							}
						});

			} else if (chat.getmTIMElemType() == TIMElemType.Text) {
				holderView.tv_chat_she_message.setText(chat.getChatMessage());
				holderView.iv_chat_she_message.setVisibility(View.GONE);
				holderView.tv_chat_she_message.setVisibility(View.VISIBLE);
			} else if (chat.getmTIMElemType() == TIMElemType.Face) {
				AssetManager am = context.getAssets();
				InputStream is;
				try {
					is = am.open(String.format("emoticon/%d.png",
							Integer.parseInt(chat.getChatMessage()) + 10));
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					holderView.iv_chat_she_message.setImageBitmap(bitmap);
					holderView.iv_chat_she_message.setVisibility(View.VISIBLE);
					holderView.tv_chat_she_message.setVisibility(View.GONE);
					holderView.iv_chat_she_message.setClickable(false);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			if (chat.getTimLastMessage() != null && chat.isSetHasTime()) {
				holderView.tv_chat_time_left.setVisibility(View.VISIBLE);
				holderView.tv_chat_time_left.setText(Utils.TimeStamp2Date("" + chat.getMessageTimes(), "MM-dd HH:mm"));
			} else {
				holderView.tv_chat_time_left.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * One holder type serves both layouts. Only the fields of the inflated side are assigned and
	 * the others stay null, so code must read the fields that match the row's type.
	 */
	public class HolderView {
		RoundImageView iv_chat_mine_img;
		ImageView iv_chat_isSucc_img, iv_chat_she_message, iv_chat_me_message;
		RoundImageView iv_chat_she_img;
		TextView tv_chat_she_message, tv_chat_time_left, tv_chat_me_message,
				tv_chat_time_right;

	}

}
