/*
 * Every public method is a one-line call into the private show, passing a fixed pair of string
 * resource ids for the term's title and its text. Adding a term therefore takes two strings and
 * one more such method, with nothing else to change. The methods keep no state, so any of them can
 * be called again at any time, and each call opens a new dialog.
 */
package com.brisato.netapp.util;

import android.app.AlertDialog;
import android.content.Context;

import com.brisato.netapp.R;

/**
 * The glossary terms that the resource pages link: each method shows the term's title and its
 * definition in a dialog with an OK button.
 */
public class PopUpGlossary {

	/**
	 * The null listener on OK means a tap simply dismisses the dialog. The context has to be one
	 * that can display a dialog, such as the resource page making the call.
	 */
	private static void show(Context context, int title, int message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	public static void Hormone(Context context) {
		show(context, R.string.titleHormone, R.string.alertMsgHormone);
	}

	public static void FunctionalNETs(Context context) {
		show(context, R.string.titleFNET, R.string.alertMsgFNET);
	}

	public static void NonFunctionalNETs(Context context) {
		show(context, R.string.titleNFNET, R.string.alertMsgNFNET);
	}

	public static void Serotonin(Context context) {
		show(context, R.string.titleSerotonon, R.string.alertMsgSerotonon);
	}

	public static void CarcinoidSyndrome(Context context) {
		show(context, R.string.titleCarcinoidSyndrome, R.string.alertMsgCarcinoidSyndrome);
	}

	public static void Gastrointestinal(Context context) {
		show(context, R.string.titleGastrointestinal, R.string.alertMsgGastrointestinal);
	}

	public static void Lesions(Context context) {
		show(context, R.string.titleLesions, R.string.alertMsgLesions);
	}

	public static void Thymus(Context context) {
		show(context, R.string.titleThymus, R.string.alertMsgThymus);
	}

	public static void Pancreas(Context context) {
		show(context, R.string.titlePancreas, R.string.alertMsgPancreas);
	}

	public static void Glucagon(Context context) {
		show(context, R.string.titleGlucagon, R.string.alertMsgGlucagon);
	}

	public static void Insulin(Context context) {
		show(context, R.string.titleInsulin, R.string.alertMsgInsulin);
	}

	public static void Hyperglycemia(Context context) {
		show(context, R.string.titleHyperglycemia, R.string.alertMsgHyperglycemia);
	}

	public static void Hypoglycemia(Context context) {
		show(context, R.string.titleHypoglycemia, R.string.alertMsgHypoglycemia);
	}

	public static void Hyperchlorhydria(Context context) {
		show(context, R.string.titleHypo, R.string.alertMsgHypo);
	}

	public static void Hypokalemia(Context context) {
		show(context, R.string.titleHypokalemia, R.string.alertMsgHypokalemia);
	}
}
