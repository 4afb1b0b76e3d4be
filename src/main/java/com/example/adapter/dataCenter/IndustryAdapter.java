/*
 * Turns a list of IndustryInfo records into a sectioned RecyclerView: each record is a header
 * section, and its TagInfo list fills the grid items under it, with no footers. Per-section
 * expanded flags live in mBooleanMap. A header tap flips its flag and calls notifyDataSetChanged,
 * after which getItemCountForSection reports zero items for collapsed sections. Section 0 is
 * re-marked expanded on every count query, so it always shows its items. setEdit switches each
 * item between a plain tile and one with an add or delete badge, and item taps go to the
 * registered ItemOnClickListener with section and position.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.example.entity.dataCenter.IndustryInfo;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;

public class IndustryAdapter extends SectionedRecyclerViewAdapter<IndustryAdapter.ViewHolderOne, IndustryAdapter.ViewHolderTwo, RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Null until setData is called; getSectionCount treats null as zero sections.
     */
    public ArrayList<IndustryInfo> allTagList;
    private Context mContext;
    /**
     * Expanded flag per section index. SparseBooleanArray.get returns false for a missing key, so
     * every section except 0 starts collapsed until its header is tapped.
     */
    private SparseBooleanArray mBooleanMap;
    private ItemOnClickListener mOnItemClickListener;
    /**
     * Read while binding items: when true, every item shows the add or delete badge.
     */
    private boolean isEdit = false;

    public IndustryAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mBooleanMap = new SparseBooleanArray();
    }

    /*
   设置是否为编辑模式
    */
    public void setEdit(boolean edit) {
        // Only stores the flag; items pick it up on their next bind, so a caller must refresh the
        // adapter (through setData or notifyDataSetChanged) to see the change.
        isEdit = edit;
    }

    /**
     * item点击的回调接口
     */
    public interface ItemOnClickListener {
        public void itemOnClickListener(View view, int section, int pos);
    }

    public void setmOnItemClickListener(ItemOnClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private TextView tv_item_manager_content, tv_item_manager_count;
        private ImageView iv_item_manager_icon, iv_item_manager_delete;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            tv_item_manager_content = (TextView) itemView.findViewById(R.id.tv_item_manager_content);
            tv_item_manager_count = (TextView) itemView.findViewById(R.id.tv_item_manager_count);
            iv_item_manager_icon = (ImageView) itemView.findViewById(R.id.iv_item_manager_icon);
            iv_item_manager_delete = (ImageView) itemView.findViewById(R.id.iv_item_manager_delete);

        }
    }


    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView tv_industry_titile;
        private ImageView iv_industry;

        public ViewHolderOne(View itemView) {
            super(itemView);

            tv_industry_titile = (TextView) itemView.findViewById(R.id.tv_industry_titile);
            iv_industry = (ImageView) itemView.findViewById(R.id.iv_industry);

        }
    }

    /**
     * Replaces the list reference and rebinds everything. Expanded flags in mBooleanMap are kept
     * by section index, so they carry over to whatever record now sits at that index.
     */
    public void setData(ArrayList<IndustryInfo> data) {
        this.allTagList = data;
        notifyDataSetChanged();
    }


    @Override
    protected int getSectionCount() {
        return allTagList == null ? 0 : allTagList.size();

    }

    @Override
    protected int getItemCountForSection(int section) {
        // The count is the section's tag count, or 0 when the tag list is null or empty, then
        // forced to 0 while the section is collapsed. Example: a collapsed section 2 with 5 tags
        // reports 0, and after its header is tapped it reports 5.
        int tagInfoCount = 0;
        ArrayList<IndustryInfo.TagInfo> tagInfoList = allTagList.get(section).getTagInfoList();
        if (tagInfoList != null && tagInfoList.size() > 0) {
            tagInfoCount = tagInfoList.size();
        }
        // Runs on every call, so even after a tap on header 0 stores false, the next count query
        // sets it back to true.
        if (section == 0) {
            mBooleanMap.put(section, true);
        }
        if (!mBooleanMap.get(section)) {
            tagInfoCount = 0;
        }


        return allTagList == null ? 0 : tagInfoCount;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected ViewHolderOne onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_industry_item, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ViewHolderTwo onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_grid, parent, false);
        return new ViewHolderTwo(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final ViewHolderOne holder, final int section) {
        // The arrow icon is hidden only when section 0 carries exactly the title "我的关注"; every
        // other header shows it.
        holder.tv_industry_titile.setText(allTagList.get(section).getYIJI());
        if (section == 0 && allTagList.get(section).getYIJI().equals("我的关注")) {
            holder.iv_industry.setVisibility(View.GONE);
        } else {
            holder.iv_industry.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this section's flag, and notifyDataSetChanged then rebinds. The bind code
                // below sets the arrow from the new flag, so the image set here is replaced right
                // away.
                boolean result = mBooleanMap.get(section);
                if (result) {
                    holder.iv_industry.setImageResource(R.drawable.up);
                } else {
                    holder.iv_industry.setImageResource(R.drawable.down);
                }
                mBooleanMap.put(section, !result);
                notifyDataSetChanged();
            }
        });
        // The arrow follows the stored flag: up when expanded, down when collapsed.
        if (mBooleanMap.get(section)) {
            holder.iv_industry.setImageResource(R.drawable.up);
        } else {
            holder.iv_industry.setImageResource(R.drawable.down);
        }

    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }


    @Override
    protected void onBindItemViewHolder(ViewHolderTwo holder, final int section, final int position) {
        // section and position index into allTagList and into that record's tag list.
        IndustryInfo.TagInfo tagInfo = allTagList.get(section).getTagInfoList().get(position);

        // In edit mode, a tag with STATUS "0" shows the add badge and any other status shows
        // delete; outside edit mode the badge is hidden.
        if (!isEdit) {
            holder.iv_item_manager_delete.setVisibility(View.GONE);
        } else {
            holder.iv_item_manager_delete.setVisibility(View.VISIBLE);
            if (tagInfo.getSTATUS().equals("0")) {
                holder.iv_item_manager_delete.setImageResource(R.drawable.manager_add);
            } else {
                holder.iv_item_manager_delete.setImageResource(R.drawable.manager_delete);
            }
        }
        holder.tv_item_manager_content.setText(tagInfo.getERJI());
        // The count is shown in parentheses, so 12 becomes "(12)".
        holder.tv_item_manager_count.setText("(" + tagInfo.getCOUNT() + ")");

        Utils.getImg(mContext, tagInfo.getIMGURL(), holder.iv_item_manager_icon, "tx");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a listener set through setmOnItemClickListener; the captured section
                // and position identify the tapped tag.
                mOnItemClickListener.itemOnClickListener(v, section, position);
            }
        });


    }


}
