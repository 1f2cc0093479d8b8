/*
 * Holds the multiline flag and maximum character count for the on-screen text field, built through
 * a nested Builder whose defaults are single-line and 0, meaning no limit. build wraps the
 * builder's own Options object rather than a copy, so calling a setter after build also changes
 * every options object already built from that builder.
 */
package com.bc.swift;

public class VirtualKeyboardOptions {

	private Options m_Options;

	// ---

	public int getMaxChars() { return m_Options.maxChars; }
	public boolean isMultiline() { return m_Options.multiline; }

	// ---

	private static class Options {
		public int maxChars;
		public boolean multiline;
	}

	// ---

	public static class Builder {

		private Options m_Options;
		
		// ---

		public static Builder create() {
			return new Builder();
		}
		
		// ---

		public static VirtualKeyboardOptions getDefaultOptions() {
			return Builder.create().build();
		}

		// ---

		public Builder() {
			m_Options = new Options();
			m_Options.multiline = false;
			m_Options.maxChars = 0;
		}

		// ---

		public VirtualKeyboardOptions build() {
			return new VirtualKeyboardOptions(m_Options);
		}

		// ---

		public Builder setMaxChars(int maxChars) {
			m_Options.maxChars = maxChars;
			return this;
		}

		// ---

		public Builder setMultiline(boolean multiline) {
			m_Options.multiline = multiline;
			return this;
		}
	}

	// ---

	private VirtualKeyboardOptions(Options options) {
		m_Options = options;
	}
}
