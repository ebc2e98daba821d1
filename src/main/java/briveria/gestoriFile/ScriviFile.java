/*
 * Writes text in ISO-8859-1 through one buffered writer opened in the constructor. appendiLinea
 * adds Misc.fineLinea and delegates to appendiTesto. Buffered text is only sure to reach the file
 * once chiudiFile closes the writer.
 */
package briveria.gestoriFile;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;

import briveria.misc.Misc;

/**
 * Scrive un file di testo (ISO-8859-1); il file viene ricreato vuoto.
 * Le linee terminano con Misc.fineLinea.
 */
public class ScriviFile implements Scrittore {

	private BufferedWriter bw;

	public ScriviFile(String path) {
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "ISO-8859-1"));
		} catch (IOException e) {
			System.out.println("Errore apertura file " + path);
			e.printStackTrace();
			// The failure is rethrown unchecked, so the caller never receives an object whose
			// writer is null.
			throw new UncheckedIOException("Errore apertura file " + path, e);
		}
	}

	public void appendiLinea(String linea) {
		appendiTesto(linea + Misc.fineLinea);
	}

	public void appendiTesto(String testo) {
		try {
			bw.write(testo);
		} catch (IOException e) {
			// A failed write is only printed; the caller gets no exception.
			e.printStackTrace();
		}
	}

	public void chiudiFile() {
		try {
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
