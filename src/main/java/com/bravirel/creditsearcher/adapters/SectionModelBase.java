/*
 * Builds a FlaggedSectionModel that holds the given data and section number, with its title flag
 * set once.
 */
package com.bravirel.creditsearcher.adapters;

import com.bravirel.commons.models.SectionModel;

abstract class SectionModelBase extends SectionModel {
	static SectionModel createSectionModel(Object model, int section,
			boolean isTitle) {
		SectionModel s = new FlaggedSectionModel(isTitle);
		s.setData(model);
		s.setSection(section);

		return s;
	}
}
