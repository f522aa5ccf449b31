package renterix.me.data.model;

import java.io.Serializable;

/**
 * The picture backup's state for one server: counts, progress, last backup time and status
 * (3 done, 4 other error, 5 server space full, 6 backup folder missing).
 */
public class BackupState implements Serializable {

	private static final long serialVersionUID = 1L;

	private long serverId;
	private int status;
	private int total;
	private int progress;
	private int backupedNum;
	private int failedNum;
	private long backupTime;

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getBackupedNum() {
		return backupedNum;
	}

	public void setBackupedNum(int backupedNum) {
		this.backupedNum = backupedNum;
	}

	public int getFailedNum() {
		return failedNum;
	}

	public void setFailedNum(int failedNum) {
		this.failedNum = failedNum;
	}

	public long getBackupTime() {
		return backupTime;
	}

	public void setBackupTime(long backupTime) {
		this.backupTime = backupTime;
	}
}
