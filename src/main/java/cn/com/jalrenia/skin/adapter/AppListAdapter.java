/*
 * Binds a list of AppList entries to list rows, showing each entry's name, icon and package name,
 * and reuses row views through a ViewHolder kept in each view's tag.
 */
package cn.com.jalrenia.skin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.com.jalrenia.skin.R;
import cn.com.jalrenia.skin.model.AppList;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	public List<AppList> list;
	public LayoutInflater layoutInflater;
	Activity mContext;
	public AppListAdapter(Activity inContext,List<AppList> inList) {
		layoutInflater = (LayoutInflater)inContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = inList;
		this.mContext = inContext;
	}
	
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position rather than the AppList element, so callers of getItem get an Integer
	 * and must index list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView app_list_item_name;
		TextView app_list_item_package;
		ImageView app_list_item_icon;
		CardView app_list_item_cv;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder saved with
		// setTag is reused, so findViewById is not called on every scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.app_list_item, parent, false);
			holder.app_list_item_cv=convertView.findViewById(R.id.app_list_item_cv);
			holder.app_list_item_name = convertView.findViewById(R.id.app_list_item_name);
			holder.app_list_item_icon = convertView.findViewById(R.id.app_list_item_icon);
			holder.app_list_item_package=convertView.findViewById(R.id.app_list_item_package);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// All three fields are set on every call, so a reused row never keeps another entry's text
		// or icon.
		holder.app_list_item_name.setText(list.get(position).getName());
		holder.app_list_item_icon.setImageDrawable(list.get(position).getIcon());
		holder.app_list_item_package.setText(list.get(position).getPackages());
		return convertView;
	}
}
