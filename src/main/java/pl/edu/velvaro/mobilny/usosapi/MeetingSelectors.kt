package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

object MeetingSelectors {
  /**
   * Nested selectors fetch only ids for faculty, term and lecturer, and four group fields.
   */
  val instance: Meeting.Companion.() -> List<Selector> = {
    listOf(
      id,
      name,
      comment,
      faculty(listOf("id")),
      term(listOf("id")),
      lecturer(listOf("id")),
      open,
      autoAccept,
      state,
      substantiationChoiceMode,
      groups(listOf("course_name", "course_id", "class_type", "group_number"))
    )
  }
}
