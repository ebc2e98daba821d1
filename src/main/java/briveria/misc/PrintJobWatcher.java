package briveria.misc;

import javax.print.DocPrintJob;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

/**
 * Attende la fine di un lavoro di stampa: da registrare prima di job.print
 * 
 */
public class PrintJobWatcher {

	private boolean finito = false;

	public PrintJobWatcher(DocPrintJob job) {
		job.addPrintJobListener(new PrintJobAdapter() {
			public void printJobCanceled(PrintJobEvent pje) {
				fine();
			}
			public void printJobCompleted(PrintJobEvent pje) {
				fine();
			}
			public void printJobFailed(PrintJobEvent pje) {
				fine();
			}
			// Any of these events ends the wait, including data transfer completed, which can
			// arrive before printing ends.
			public void printJobNoMoreEvents(PrintJobEvent pje) {
				fine();
			}
			public void printDataTransferCompleted(PrintJobEvent pje) {
				fine();
			}
		});
	}

	/**
	 * Synchronized together with waitForDone, so the flag set by the print thread is visible to
	 * the waiting thread.
	 */
	private synchronized void fine() {
		finito = true;
		notifyAll();
	}

	/** Blocca finche' il lavoro non e' concluso, fallito o annullato */
	public synchronized void waitForDone() {
		// An interrupt ends the wait early, even while the job is still running.
		try {
			while (!finito) {
				wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
