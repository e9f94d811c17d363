package com.brisato.netapp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.brisato.netapp.R;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Shared helpers: the screens' message alert, the zip code check, and the screenshot that
 * HomeActivity.Email and HomeActivity.toprint turn into a one-page PDF.
 */
public class Util {

	/** The PDF that Pdfconverter writes in the external storage root. */
	public static final String filename = "FirstPdf.pdf";
	/** MIME type of the shared PDF. */
	public static final String type = "application/pdf";
	/** Title of the share chooser. */
	public static final String text = "Send PDF";

	/** The screenshot that saveBitmap stores and Pdfconverter reads. */
	private static final String SCREENSHOT = "FirstPdf.png";

	/** Shows an alert with the title, the message and an OK button that closes it. */
	public static void showMessage(String title, String message, Context context) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	/** A US zip code: five digits, or five digits, a dash and four more. */
	public static boolean isValidZip(String zip) {
		return zip.matches("\\d{5}(-\\d{4})?");
	}

	/** Stores the screenshot as a PNG in the external storage root. */
	public static void saveBitmap(Bitmap bitmap) {
		File file = new File(Environment.getExternalStorageDirectory(), SCREENSHOT);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes filename: one page the size of the stored screenshot, holding it. */
	public static void Pdfconverter() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		Image image = Image.getInstance(Files.readAllBytes(new File(dir, SCREENSHOT).toPath()));
		image.setAbsolutePosition(0, 0);
		Document document = new Document(new Rectangle(image.getWidth(), image.getHeight()), 0, 0, 0, 0);
		PdfWriter.getInstance(document, new FileOutputStream(new File(dir, filename)));
		document.open();
		document.add(image);
		document.close();
	}
}
