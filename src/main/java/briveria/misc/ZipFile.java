package briveria.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compressione e decompressione di file zip
 * 
 */
public class ZipFile {

	/**
	 * Crea lo zip con i file indicati; i nomi dei file sono relativi
	 * alla cartella dello zip.
	 * @param zip percorso del file zip da creare
	 * @param files nomi dei file da comprimere
	 * @return false se lo zip non e' stato creato per intero
	 */
	public boolean zippa(String zip, String[] files) {
		File cartella = new File(zip).getAbsoluteFile().getParentFile();
		try {
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
			for (int i = 0; i < files.length; i++) {
				aggiungiFile(zos, new File(cartella, files[i]));
			}
			zos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Comprime un file in uno zip con lo stesso nome e l'estensione indicata
	 * (es. "a.txt","zip" crea "a.zip"; "Eb123","backup" crea "Eb123.backup").
	 * @param file percorso del file da comprimere
	 * @param estensione estensione dello zip, senza punto
	 * @return false se lo zip non e' stato creato per intero
	 */
	public boolean creaZipFile(String file, String estensione) {
		int sep = Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\'));
		int punto = file.lastIndexOf('.');
		String zip = (punto > sep ? file.substring(0, punto) : file) + "." + estensione;
		try {
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
			aggiungiFile(zos, new File(file));
			zos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Estrae tutto il contenuto dello zip nella cartella indicata; una voce che
	 * porterebbe fuori dalla cartella ferma l'estrazione
	 * @param cartella cartella di destinazione
	 * @param zip percorso del file zip
	 */
	public void unzippa(String cartella, String zip) {
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
			ZipEntry ze;
			String dentro = new File(cartella).getCanonicalPath() + File.separator;
			while ((ze = zis.getNextEntry()) != null) {
				File f = new File(cartella, ze.getName());
				if (!f.getCanonicalPath().startsWith(dentro))
					throw new IOException("Voce fuori dalla cartella: " + ze.getName());
				if (ze.isDirectory()) {
					f.mkdirs();
				} else {
					f.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(f);
					copia(zis, os);
					os.close();
				}
			}
			zis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void aggiungiFile(ZipOutputStream zos, File f) throws IOException {
		zos.putNextEntry(new ZipEntry(f.getName()));
		InputStream is = new FileInputStream(f);
		copia(is, zos);
		is.close();
		zos.closeEntry();
	}

	private void copia(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			os.write(buf, 0, n);
		}
	}

}
