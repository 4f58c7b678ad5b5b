/* Stands in for the host (the mail client), which cannot be had here: the part that lists live text items with their actions; it prints the list. */
package com.ibm.rcp.content.actions;

import com.ibm.rcp.content.DocumentContent;

import java.util.Collection;
import java.util.Iterator;

public class ContentActionsPart {
	public static void show(Collection contents) {
		StringBuffer sb = new StringBuffer("list"); //$NON-NLS-1$
		for (Iterator i = contents.iterator(); i.hasNext();) {
			sb.append(" " + ((DocumentContent) i.next()).getText()); //$NON-NLS-1$
		}
		System.out.println(sb);
	}
}
