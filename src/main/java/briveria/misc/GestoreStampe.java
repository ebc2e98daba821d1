/*
 * Registers itself as a print listener when built and handles each print event in one of two ways.
 * For a preview it shows the FO template in FOP's AWT viewer and then renders the same template to
 * a PDF beside it. Otherwise it picks a print service by queue name and runs FOP with
 * PrintRenderer, which hands the laid-out pages to a PrinterJob when rendering ends.
 * removeListener undoes the registration.
 */
package briveria.misc;

import java.awt.event.WindowListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;

import briveria.eventi.EventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.eventi.StampaListener;

import org.apache.fop.apps.AWTStarter;
import org.apache.fop.apps.CommandLineOptions;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.Options;
import org.apache.fop.apps.Starter;
import org.apache.fop.layout.Page;
import org.apache.fop.render.awt.AWTRenderer;
import org.apache.fop.viewer.PreviewDialog;
import org.apache.fop.viewer.Translator;
import org.xml.sax.InputSource;

/**
 * Gestore delle stampe 
 * 
 */
public class GestoreStampe implements StampaListener {

	public GestoreStampe() {
		GestoreListeners.addListenerStampa(this);
	}
	
	public void stampa(EventoStampa e) {
//	  stampo su anteprima di stampa
		if (e.getPreview()) {
			String fopOut = "-awt";
	        CommandLineOptions options = null;

			// FOP command-line arguments: -q for quiet output, -c with the configuration file, the
			// FO input file, and -awt for the screen viewer.
			String[] cmd = {"-q", "-c" , Misc.parametriFOP, e.getNomeTemplate(), fopOut };
	        try {
	        options = new CommandLineOptions(cmd);
	        // l'anteprima di FOP esce dal programma quando la si chiude: si toglie quel suo ascoltatore
	        Starter starter = new AWTStarter(options) {
	            protected PreviewDialog createPreviewDialog(AWTRenderer r, Translator t) {
	                PreviewDialog f = super.createPreviewDialog(r, t);
	                for (WindowListener l : f.getWindowListeners())
	                    if (l.getClass().getName().startsWith("org.apache.fop.apps.AWTStarter")) f.removeWindowListener(l);
	                return f;
	            }
	        };
	        starter.run();
	        starter=null;
	        
            InputSource foFile = new InputSource (new FileInputStream(e.getNomeTemplate()));
			
			
			//metto in un pdf
			Driver pdf = new Driver(foFile,null);
			
			    ByteArrayOutputStream out = new ByteArrayOutputStream();
			    // The PDF name drops the last three characters of the template name and appends
			    // .pdf, e.g. doc/bolla.fo becomes doc/bolla.pdf.
			    FileOutputStream pdfFOS   = new FileOutputStream(e.getNomeTemplate().substring(0,e.getNomeTemplate().length()-3)+".pdf");
			    
			    pdf.setRenderer(Driver.RENDER_PDF);
			    pdf.setOutputStream(out);
			    pdf.run();
			    
			    // The whole PDF is built in memory and then written to the file in one call.
			    byte[] content = out.toByteArray();
			    pdfFOS.write(content);
			    pdfFOS.flush();
			    
			} catch (Exception err) {
	            // Any failure in the viewer or PDF step is only printed, so stampa returns
	            // normally.
	            err.printStackTrace();
	        }
	        options= null;
	        if (!e.getNomeTemplate().startsWith(Misc.documentiProtocollatiPath)) {
	        	File f = new File(e.getNomeTemplate());
	        }
	        	
			

		} 
//	  stampo su una coda di stampa
		else {
			Misc.logga ("Stampo "+e.getNomeTemplate());	
			PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
			aset.add(OrientationRequested.LANDSCAPE);
			// The copy count is parsed outside the try, so a non-numeric value throws
			// NumberFormatException out of stampa before printing starts.
			aset.add(new Copies(Integer.parseInt(e.getNCopie())));
			aset.add(new JobName(e.getNomeTemplate(), null));
			
			PrinterJob pj = PrinterJob.getPrinterJob();
			PrintService[] services = PrinterJob.lookupPrintServices();
			// With no services the loop leaves i at 0, and services[0] inside the try then throws,
			// which the generic catch only prints.
			if (services.length <= 0) {
				Misc.logga("Stampante "+e.getCoda()+" non trovata");	
			}
			int i;
			for (i=0; i<services.length; i++) 
				if (services[i].getName().equals(e.getCoda()))
					break;
//			se non c'e' la coda selezionata prende la prima
			if (i >= services.length)
				i = 0;
			try {
				pj.setPrintService(services[i]);
				pj.setCopies(Integer.parseInt(e.getNCopie()));
				// Job name is the part after the last backslash, e.g. C:\stampe\bolla.fo gives
				// bolla.fo; with no backslash lastIndexOf returns -1 and the whole name is kept.
				pj.setJobName(e.getNomeTemplate().substring(e.getNomeTemplate().lastIndexOf("\\")+1));
				InputSource foFile = new InputSource (new FileInputStream(e.getNomeTemplate()));
				Driver driver = new Driver(foFile, null);
				//crea un oggetto che rappresenta il file di configurazione
				File userConfigFile = new File(Misc.parametriFOP);
				//Salva le opzioni nella classe "Options"
				Options opt = new Options(userConfigFile);
				// Creating the renderer also makes it the job's Pageable, so the pages FOP lays
				// out are the ones printed.
				PrintRenderer renderer = new PrintRenderer(pj);
				driver.setRenderer(renderer);
				// The actual printing happens when FOP calls stopRenderer at the end of this run.
				driver.run();
			} catch (PrinterException err) {
                err.printStackTrace();
            } catch (Exception err) {
                err.printStackTrace();
            }
			Misc.logga("Fine Stampa "+e.getNomeTemplate());
		}
	}
	
	public void removeListener() {
		GestoreListeners.removeListenerStampa(this);
	}

	/**
	 * Renderer che invia le pagine alla stampante
	 *
	 */
	class PrintRenderer extends AWTRenderer {

		private static final int EVEN_AND_ALL = 0;
		private static final int EVEN = 1;
		private static final int ODD = 2;

		/**
		 * An endNumber of -1 means up to the last page; stopRenderer replaces it with the page
		 * count once rendering is done.
		 */
		private int startNumber;
		private int endNumber;
		private int mode = EVEN_AND_ALL;
		private int copies = 1;
		private PrinterJob printerJob;

		PrintRenderer(PrinterJob printerJob) {
			super(null);
			this.printerJob = printerJob;
			startNumber =  0;
			endNumber   = -1;
			printerJob.setPageable(this);
			mode = EVEN_AND_ALL; 
		}

		public void stopRenderer(OutputStream outputStream) throws IOException {
			super.stopRenderer(outputStream);

			if (endNumber == -1) {
				endNumber = getPageCount();
			}

			try {
				// A PrinterException is rethrown as IOException because stopRenderer may only
				// declare IOException.
				this.printerJob.print();
			} catch (PrinterException e) {
				e.printStackTrace();
				throw new IOException
						("Unable to print: " + e.getClass().getName() + ": " + e.getMessage());
			}
		}

		/**
		 * FOP gives page sizes in millipoints, so dividing by 1000 yields points, e.g. an A4 width
		 * of 595276 becomes 595.
		 */
		public void renderPage(Page page) {
			//ritorna le dimensioni in UNITA_PUNTO
			pageWidth = (int) (page.getWidth() / 1000.0F);
			pageHeight = (int) (page.getHeight() / 1000.0F);

			super.renderPage(page);
		}
	}
    
}
