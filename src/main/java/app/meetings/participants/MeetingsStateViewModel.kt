/*
 * Specializes ViewModelBase for MeetingDatesModel state and adds no members.
 */
package app.meetings.participants

import viewmodel.ViewModelBase

class MeetingsStateViewModel : ViewModelBase<MeetingDatesModel>()
