/*
 * Builds the selector list for case categories: id, name, description, in order.
 */
package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategory

object CaseCategorySelectors: (CaseCategory.Companion) -> List<Selector.SimpleSelector> by { listOf(
        it.id,
        it.name,
        it.description
) }
