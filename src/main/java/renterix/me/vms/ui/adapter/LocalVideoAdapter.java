/*
 * Shows local library videos as checkable rows with a poster, name and running time. The row whose
 * file path equals the "directory_play_key" preference is drawn in blue; DirectoryAdapter uses the
 * same preference to mark the folder holding that file. Posters come from LocalPosterCache when
 * cached. Otherwise LocalMediaManager loads them and reports back through a LocalVideoLoadCallback
 * tied to this adapter and the row's holder, passing along the controller set by setDataAdapter.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renterix.me.data.model.VideoItem;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.ListJoiner;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.local.LocalMediaManager;
import renterix.me.vms.local.LocalPosterCache;
import renterix.me.vms.presenter.AbstractController;
import renterix.me.vms.ui.view.FoldingLineTextView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 本地媒资库网格视图列表适配器
 */
public class LocalVideoAdapter extends CheckableListAdapter<VideoItem> {
	
	public static final String TAG = LocalVideoAdapter.class.getSimpleName() ;
	private LocalMediaManager localManager = LocalMediaManager.getInstance();
	private AbstractController dataAdapter;
	ListView listView ;

	public LocalVideoAdapter(Context context){
		super(context);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	/**
	 * 设置数据管理器
	 */
	public void setDataAdapter(AbstractController dataAdapter) {
		this.dataAdapter = dataAdapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalVideoViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_video_local, null);
			holder = new LocalVideoViewHolder(this);
			holder.posterImage = (ImageView)convertView.findViewById(R.id.poster_iv_id);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
			holder.nameText = (FoldingLineTextView)convertView.findViewById(R.id.video_name_tv_id);
			holder.runtimeText =(TextView) convertView.findViewById(R.id.runtime);
			holder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.diretory_item_rel);
			convertView.setTag(holder);
		}else {
			holder = (LocalVideoViewHolder)convertView.getTag();
		}
		final VideoItem vlInfo = items.get(position);
		
		
		holder.nameText.setText(vlInfo.getName());
		String file_name = vlInfo.getName().trim().toString(); //文件名字
		String direstroy = vlInfo.getFile().getPath();
		Logger.debug("video_name==>"+file_name);
        String directory_play_key = PrefsHelper.getString("directory_play_key", "").toString();
        // Here the match is on the exact file path, unlike the parent-directory match in
        // DirectoryAdapter.
        if(!TextUtils.isEmpty(directory_play_key)){
        	if(directory_play_key.equals(direstroy)){
        		   holder.nameText.setTextColor(context.getResources().getColor(
                           R.color.c_00afe7)); // 改变文件名字颜色
                   holder.runtimeText.setTextColor(context.getResources().getColor(
                           R.color.c_00afe7));
        	}else{
        		holder.nameText.setTextColor(context.getResources().getColorStateList(R.color.selector_tabtext));
				holder.runtimeText.setTextColor(context.getResources().getColorStateList(R.color.selector_video_listview_item_small_text_color));
        	}
        }
		 vlInfo.getId();
		 holder.nameText.setText(vlInfo.getName());
		 String duration = vlInfo.getDuration();
		 // The duration string is parsed as a number for ListJoiner.formatTime, so it must hold a
		 // decimal long. An empty or null value is shown as formatTime(0).
		 holder.runtimeText.setText(TextUtils.isEmpty(duration) ?ListJoiner.formatTime(0) :ListJoiner.formatTime(Long.parseLong(duration)));
		 // Clearing the bitmap keeps a recycled row from showing the previous video's poster until
		 // this one arrives. The tag records the file path the view now belongs to.
		 holder.posterImage.setImageBitmap(null);
		 holder.posterImage.setTag(direstroy);
		 
		 // A box is checked only when checkedStates has an entry at this position and that entry
		 // is true; a missing or null entry counts as unchecked.
		 holder.checkBox.setVisibility(multiMode?View.VISIBLE : View.GONE);
		 if(checkedStates!=null&&checkedStates.size()>position){
			 boolean checked = checkedStates.get(position)!=null?checkedStates.get(position):false;
			 holder.checkBox.setChecked(checked);
		 }else{
			 holder.checkBox.setChecked(false);
		 }
		 
		 // If a cached entry's bitmap comes back null, the poster stays blank and no load is
		 // started.
		 if(LocalPosterCache.isCached(vlInfo)){
			 Bitmap bitmap = LocalMediaManager.getCachedPoster(vlInfo);
			 if(bitmap!=null){
				Drawable drawable = BitmapUtils.toDrawable(bitmap, context);
			    holder.posterImage.setImageDrawable(drawable);
			 }
		 }else{
			localManager.loadPoster(new LocalVideoLoadCallback(this,holder), vlInfo, context, vlInfo.getThumbnail(), direstroy, dataAdapter);
		 }
		
		return convertView;
	}
	

}
