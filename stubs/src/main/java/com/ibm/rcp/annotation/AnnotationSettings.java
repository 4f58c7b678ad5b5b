/* Stands in for the host (the mail client), which cannot be had here: the current annotation settings; they start with annotating on and on by default. */
package com.ibm.rcp.annotation;

public class AnnotationSettings {
	private boolean annotating = true;
	private boolean onByDefault = true;
	private int green;
	private int blue;
	private int height;

	public boolean isAnnotating() {
		return annotating;
	}

	public boolean isOnByDefault() {
		return onByDefault;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	public int getHeight() {
		return height;
	}

	/** Sets one setting by its console name. */
	public void set(String name, String value) {
		if (name.equals("annotating")) { //$NON-NLS-1$
			annotating = Boolean.parseBoolean(value);
		} else if (name.equals("default")) { //$NON-NLS-1$
			onByDefault = Boolean.parseBoolean(value);
		} else if (name.equals("green")) { //$NON-NLS-1$
			green = Integer.parseInt(value);
		} else if (name.equals("blue")) { //$NON-NLS-1$
			blue = Integer.parseInt(value);
		} else if (name.equals("height")) { //$NON-NLS-1$
			height = Integer.parseInt(value);
		} else {
			throw new IllegalArgumentException("no setting " + name); //$NON-NLS-1$
		}
	}
}
