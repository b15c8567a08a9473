/*
 * A section model whose title flag is fixed when it is built.
 */
package com.bravirel.creditsearcher.adapters;

class FlaggedSectionModel extends SectionModelBase {
	private final boolean title;

	FlaggedSectionModel(boolean title) {
		this.title = title;
	}

	@Override
	public boolean isTitle() {
		return title;
	}
}
