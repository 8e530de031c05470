/*
 * Sends throwables stored by the recorder to the reporter on a new background thread, wrapping
 * each stored string in a RuntimeException so it fits submitError.
 */
package me.andpay.ebiz.common.bug;

import com.google.inject.Inject;

import java.util.List;

import me.andpay.timobileframework.bugsense.ThrowableRecorder;

public class AposReportPersistenceThrowService {
	
	@Inject
	private ThrowableRecorder recorder;
	
	@Inject
	private ThrowableReporter throwableReporter;
	
	public void report(){
		// report returns at once, because reading and submitting happen off the calling thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<String> exs = recorder.readThrowables();
				for(String ex : exs){
					throwableReporter.submitError(new RuntimeException(ex));
				}
			}
		}).start();
	}
}
