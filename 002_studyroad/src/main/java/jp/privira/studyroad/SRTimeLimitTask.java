/*
 * Counts elapsed seconds up to a limit with the help of OKSwingWorker. go resets the state and
 * runs a one-second sleep loop inside the ActualTask constructor, so the worker's construct
 * returns only when that loop ends. Other code polls getCurrent and isDone, and stop ends the loop
 * early. The shared flags are volatile so that reads from other threads see the loop's latest
 * writes.
 */
package jp.privira.studyroad;

import java.util.Date;

import jp.privira.framework.swing.OKSwingWorker;

/**
 * 出題制限時間の経過時間計測タスククラス
 */
public class SRTimeLimitTask {

	/**
	 * Defaults to 1000 seconds in the constructor until setTimeLimit changes it.
	 */
	private int timeLimit;//秒単位
	private volatile int current = 0;
	private volatile boolean done = false;
	private volatile boolean canceled = false;
	private long startTime, newTime;

	public SRTimeLimitTask() {

		// 初期値設定
		this.timeLimit = 1000;
	}

	// 計測を開始するgoメソッド
	public void go() {
		final OKSwingWorker worker = new OKSwingWorker() {

			public Object construct() {

				// Resetting all state here lets the same task be started again with another call
				// to go.
				startTime = new Date().getTime();
				current = 0;
				done = false;
				canceled = false;
				return new ActualTask();
			}
		};
		worker.start();
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public int getCurrent() {
		return current;
	}

	public boolean isDone() {
		return done;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public void stop() {
		// The loop checks this flag only after its current one-second sleep, so counting ends
		// within about a second.
		canceled = true;
	}

	// バックグラウンドで実行されるタスク
	class ActualTask {

		ActualTask() {

			// スリープのループ
			while (!canceled && !done) {

				try {

					// 1秒のdelay
					Thread.sleep(1000);

					// Elapsed time comes from the wall clock rather than from counting sleeps, so
					// sleep overrun does not pile up; 3.4 seconds after the start, for example,
					// current is 3.
					newTime = new Date().getTime();

					// 経過時間の算出
					current = (int) ((newTime - startTime) / 1000);

					// 経過時間が制限時間を超えた時
					if (current >= timeLimit) {
						done = true;
						// With a limit of 60 and 61 seconds measured, current reports 60 and done
						// ends the loop.
						current = timeLimit;//補正
					}
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the loop keeps running until it is canceled
					// or done.
					System.out.println("ActualTask interrupted");
				}
			}
		}
	}
}
