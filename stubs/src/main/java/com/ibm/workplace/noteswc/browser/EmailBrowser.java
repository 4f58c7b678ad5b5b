/* Stands in for the host (the mail client), which cannot be had here: the browser that shows a mail's body. */
package com.ibm.workplace.noteswc.browser;

public interface EmailBrowser {
}
