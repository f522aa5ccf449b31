package renterix.me.vms.lib.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads the services run their blocking calls on.
 */
public final class TaskExecutor {

	private static final TaskExecutor INSTANCE = new TaskExecutor();

	private final ExecutorService executor = Executors.newFixedThreadPool(4);

	private TaskExecutor() {
	}

	public static TaskExecutor getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
