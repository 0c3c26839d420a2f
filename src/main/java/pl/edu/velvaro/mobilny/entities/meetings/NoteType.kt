package pl.edu.velvaro.mobilny.entities.meetings

import pl.edu.velvaro.mobilny.entities.ApiEnum

import r1.w_2

enum class NoteType : ApiEnum<NoteType> {
    @w_2("public") PUBLIC,
    @w_2("private") PRIVATE,
}
