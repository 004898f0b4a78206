/*
 * Binds each info item of a list the caller owns to one card layout in a RecyclerView. Every
 * position uses view type 0, so a single holder class and a single bind path cover all rows. A
 * click listener is set up once for each holder and passes the row's position at click time to the
 * OnItemClickListener set by the fragment. The adapter reads the list as it is at that moment, so
 * the caller changes that list and then calls notify.
 */
package cn.cyrenia.vertify.activity.infoRelease.newStyle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11191750.R;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseNewVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.List;

public class InfoCategoryListFragmentAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Points to the caller's list, not a copy.
     */
    private List<InfoListBaseNewVo> items;
    /**
     * Null until setOnItemClickListener is called; until then, clicks do nothing.
     */
    private OnItemClickListener itemClickListener;
    private Context context;

    public InfoCategoryListFragmentAdapter(Context cxt, List<InfoListBaseNewVo> items) {
        this.items = items;
        context = cxt;
    }



    @Override
    public int getItemViewType(int position) {
        // Always 0, so only case 0 below runs; adding a type means adding a case to both switches,
        // or onCreateViewHolder returns null for it.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0: { // ITEM 项
                final ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.info_new_main_list_item, parent, false));
                // Set up once per holder rather than on each bind; the position is read when the
                // click happens, so a recycled holder reports the row it shows now.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.onClick(holder.itemView, holder.getPosition());
                        }
                    }
                });
                return holder;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        switch (type) {
            case 0: { //item项
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.titleView.setText(items.get(position).getTitle());
                // An empty message only clears the text; a non-empty one also makes the view
                // visible.
                if(StringUtil.isNull(items.get(position).getMessage())){
                    itemViewHolder.messageView.setText("");
                }else{
                    itemViewHolder.messageView.setVisibility(View.VISIBLE);
                    itemViewHolder.messageView.setText(items.get(position).getMessage());
                }
                if(StringUtil.isNull(items.get(position).getPrice())){
                    itemViewHolder.priceView.setText("");
                }else{
                    itemViewHolder.priceView.setVisibility(View.VISIBLE);
                    itemViewHolder.priceView.setText(items.get(position).getPrice());
                }
                // The address text and its icon are hidden or shown together, so the icon never
                // appears alone.
                if(StringUtil.isNull(items.get(position).getAddress())){
                    itemViewHolder.locationView.setVisibility(View.GONE);
                    itemViewHolder.locationIconView.setVisibility(View.GONE);
                }else{
                    itemViewHolder.locationIconView.setVisibility(View.VISIBLE);
                    itemViewHolder.locationView.setVisibility(View.VISIBLE);
                    itemViewHolder.locationView.setText(items.get(position).getAddress());
                }
                // The picture is hidden when there is no URL, so a recycled holder does not keep
                // showing the previous row's image.
                if(StringUtil.isNull(items.get(position).getPicUrl())){
                    itemViewHolder.iconImage.setVisibility(View.GONE);
                }else{
                    itemViewHolder.iconImage.setVisibility(View.VISIBLE);
                    itemViewHolder.iconImage.setImageUrl(items.get(position).getPicUrl());
                }
                itemViewHolder.nameView.setText(items.get(position).getUserName());
                itemViewHolder.headImage.setRound(true);
                itemViewHolder.headImage.setPixels(10);
                itemViewHolder.headImage.setImageUrl(items.get(position).getUserHeadUrl());
                break;
            }

        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // Reads the size of the list at call time, so items added by the fragment appear after its
        // notify.
        return items.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no view lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView messageView;
        TextView priceView;
        TextView nameView;
        TextView locationView;
        TextView locationIconView;
        RemoteImageView iconImage;
        RemoteImageView headImage;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.info_new_main_list_item_title);
            messageView = itemView.findViewById(R.id.info_new_main_list_item_msg);
            priceView = itemView.findViewById(R.id.info_new_main_list_item_price);
            nameView = itemView.findViewById(R.id.info_new_main_list_item_name);
            locationView = itemView.findViewById(R.id.info_new_main_list_item_location);
            iconImage = itemView.findViewById(R.id.info_new_main_list_item_icon);
            headImage = itemView.findViewById(R.id.info_new_main_list_item_head);
            locationIconView = itemView.findViewById(R.id.info_new_main_list_item_locationicon);
        }
    }

    /**
     * pos is the holder's position when clicked, which is an index into the list the adapter
     * shows.
     */
    public interface OnItemClickListener {
        void onClick(View itemView, int pos);
    }


}
