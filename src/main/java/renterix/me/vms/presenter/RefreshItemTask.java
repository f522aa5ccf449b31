/*
 * Repaints one row of the in-progress list for a single job, posted to the UI thread by the
 * controller's download-event handler. It finds the row's icon, progress text, speed text and
 * progress bar by tag, built from the job's path plus a suffix. A row not currently laid out
 * yields nulls, and each update to a missing view is skipped. The job's status, and for some
 * statuses its sub-status, selects what the row shows; statuses other than 0, 1, 2, 3, 5 and 9
 * change only the free-space text.
 */
package renterix.me.vms.presenter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.selvevel.download.job.model.DownloadJob;
import org.selvevel.download.job.model.FileDownloadJob;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

final class RefreshItemTask implements Runnable{

	final MobileSyncController controller;

	final DownloadJob job;


	RefreshItemTask(MobileSyncController controller, DownloadJob job) {
		this.controller = controller;
		this.job = job;
	}

	@Override
	public void run() {
		// Free space is redrawn on every such event, before the row itself.
		controller.updateFreeSpace();
		FileDownloadJob syncItem=(FileDownloadJob) job;
		String fileId = syncItem.getEntry().getFilePath();
		// Jobs with no file path use their source path as the tag prefix.
		if (fileId == null) {
			fileId = syncItem.getEntry().getSourcePath();
		}
		String loadextent ;
		int loadstatus=syncItem.getStatus();
		Logger.debug( "MobileSyncController handlerMessage path"+fileId);
		Logger.debug( "MobileSyncController handlerMessage loadstatus"+loadstatus);

		long totalSize  = syncItem.getEntry().getTotalSize();

		//刷新下载进度	
		ImageView imageView = (ImageView) controller.listView.findViewWithTag(fileId + "status");
		TextView valueView = (TextView) controller.listView.findViewWithTag(fileId + "progress");
		TextView speedView = (TextView) controller.listView.findViewWithTag(fileId + "speed");
		ProgressBar prb_schedule = (ProgressBar) controller.listView.findViewWithTag(fileId + "bar");
		int substatus = syncItem.getSubStatus() ;
		switch (loadstatus) {
		case 0:
		case 9:
			// Sub-status 5 also raises a toast, the same one status 3 shows for that sub-status.
			if (substatus==5) {
				controller.showToast(R.string.download_channels_error_tip);
			}
			if (imageView != null) {
				imageView.setImageResource(R.drawable.selector_btn_download_wating);
			}
			if (speedView != null) {
				if (speedView.getVisibility() != View.VISIBLE) {
					speedView.setVisibility(View.VISIBLE);
				}
				speedView.setTextColor(controller.activity.getResources().getColor(R.color.c_666666));
				speedView.setText(controller.activity.getResources().getString(R.string.wait_download));
			}
			break;

		case 1:
		case 5:
			long downloadbytes = syncItem.getEntry().getDownloadedSize();
			long downloadSpeed = syncItem.getSpeed();
			int blueColor=controller.activity.getResources().getColor(R.color.c_00afe7);
			// Only the downloaded part is colored: if formatSize gave "12MB/40MB", the span covers
			// characters 0 to 3 ("12MB"), and the slash and total keep the default color.
			loadextent = FileUtils.formatSize(downloadbytes)+"/"+FileUtils.formatSize(totalSize) ;
			SpannableStringBuilder totalStr = new SpannableStringBuilder(loadextent);
			totalStr.setSpan(new ForegroundColorSpan(blueColor), 0, FileUtils.formatSize(downloadbytes).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (valueView != null) {
				valueView.setText(totalStr);
				if (valueView != null) {
					if (valueView.getVisibility() != View.VISIBLE) {
						valueView.setVisibility(View.VISIBLE);
					}
				}
			}
			// A zero speed leaves the previous speed text as it was instead of showing a zero
			// rate.
			if (speedView != null && downloadSpeed!=0) {				
				if (speedView.getVisibility() != View.VISIBLE) {
					speedView.setVisibility(View.VISIBLE);
				}
				speedView.setTextColor(blueColor);
				speedView.setText(FileUtils.formatSize(downloadSpeed)+"/s");
			}
			
			if (prb_schedule != null) {
				// The bar takes the entry's own progress value directly.
				prb_schedule.setProgress(syncItem.getEntry().getProgress());
			}
			if (imageView != null)
				imageView.setImageResource(R.drawable.selector_btn_download);

			break;

		// Status 2 keeps the last progress text visible but replaces the speed with the pausing
		// label in gray.
		case 2:
			if (imageView != null)
				imageView.setImageResource(R.drawable.selector_btn_download_pause);
			
			if (valueView != null) {
				if (valueView.getVisibility() != View.VISIBLE) {
					valueView.setVisibility(View.VISIBLE);
				}
			}
			int gray=controller.activity.getResources().getColor(R.color.c_666666);
			
			if (speedView != null) {
				if (speedView.getVisibility() != View.VISIBLE) {
					speedView.setVisibility(View.VISIBLE);
				}
				speedView.setTextColor(gray);
				speedView.setText(controller.activity.getResources().getString(R.string.pausing));
			}
			break;
		case 3:
			// The sub-status picks the message: 1 shows the no-memory text in red, 4 shows
			// waiting, 5 shows only a toast, and any other value shows the generic error in red.
			switch (substatus) {
			case 1:
				if (speedView != null) {
					if (speedView.getVisibility() != View.VISIBLE) {
						speedView.setVisibility(View.VISIBLE);
					}
					speedView.setText(controller.activity.getResources().getString(R.string.no_memory));
					speedView.setTextColor(controller.activity.getResources().getColor(R.color.c_ff514d));
				}
				if (imageView != null)
					imageView.setImageResource(R.drawable.selector_btn_download_pause);
				break;
			case 4:
				if (imageView != null) {
					imageView.setImageResource(R.drawable.selector_btn_download_wating);
				}
				if (speedView != null) {
					if (speedView.getVisibility() != View.VISIBLE) {
						speedView.setVisibility(View.VISIBLE);
					}
					speedView.setTextColor(controller.activity.getResources().getColor(R.color.c_666666));
					speedView.setText(controller.activity.getResources().getString(R.string.wait_download));
				}
				break;
			case 5:
				controller.showToast(R.string.download_channels_error_tip);
				break;

			default:
				if (speedView != null) {
					if (speedView.getVisibility() != View.VISIBLE) {
						speedView.setVisibility(View.VISIBLE);
					}
					speedView.setText(controller.activity.getResources().getString(R.string.download_error));
					speedView.setTextColor(controller.activity.getResources().getColor(R.color.c_ff514d));
				}
				if (imageView != null)
					imageView.setImageResource(R.drawable.selector_btn_download_pause);
				break;
			}
			// Whatever the sub-status, the progress text is reset to zero bytes of the total size.
			if (valueView != null) {
				valueView.setText(FileUtils.formatSize(0) + "/" + FileUtils.formatSize(totalSize));
				if (valueView != null) {
					if (valueView.getVisibility() != View.VISIBLE) {
						valueView.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		}
	}
}
