/*
 * Plain record for one listed note: id, text, type, date and time.
 */
package com.brisato.netapp.followupnotes;

public class NotesList {
	int noteId;
	String noteName, noteType, date, time;
}
