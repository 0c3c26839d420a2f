/*
 * Pairs a bilingual changelog description with an optional related module.
 */
package app.changelog

import model.BilingualText
import pl.edu.velvaro.mobilny.usosapi.Feature

data class ChangelogItem(val description: BilingualText, val module: Feature?)
