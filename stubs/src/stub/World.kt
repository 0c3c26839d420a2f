/*
 * State and methods of the stand-in for the university's API server (development and tests only). The state is the
 * seed (stubs/seed.json) as mutable maps; every answer is computed from it for the signed-in user ("me") at the
 * stub's clock. Rules (meetings): counts = registrations accepted / waiting; main list = accepted + waiting not on
 * the reserve list; sign-up goes to the main list while it has seats (accepted if auto_accept, else waiting), then
 * to the reserve list (waiting, numbered in order) up to reserve_seats_limit; when someone leaves or is rejected the
 * first on the reserve list moves up. Private notes are shown to their author only.
 */
package stub

import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime

typealias Rec = MutableMap<String, Any?>

@Suppress("UNCHECKED_CAST")
class World(private val seed: File) {
    lateinit var tables: MutableMap<String, Any?>
    // Every time rule compares against this string, which reset takes from the seed and which
    // changes only when it is assigned, unlike a live server, which judges registration windows
    // and upcoming dates against its real clock.
    var now = ""
    var base = ""
    private var seq = 10000
    private var viewer: String? = null // the signed-in user of the request being served
    val methods = HashMap<String, Call.() -> Any?>()

    init { reset() }

    fun reset() {
        // All state lives in memory and each reset reloads the seed, discarding every sign-up,
        // note, group and message created since then, whereas a real server keeps its data.
        tables = ObjectMapper().readValue(seed, LinkedHashMap::class.java) as MutableMap<String, Any?>
        now = tables["now"] as String
        seq = 10000
    }

    fun serve(c: Call, h: Call.() -> Any?): Any? { viewer = c.me; return c.h() }

    companion object {
        val ANONYMOUS = setOf("terms", "courses", "fac")
        fun time(v: String): String {
            val t = v.trim().replace('T', ' ')
            val full = when (t.length) { 10 -> "$t 00:00:00"; 16 -> "$t:00"; else -> t }
            runCatching { LocalDateTime.parse(full.replace(' ', 'T')) }.getOrElse { throw invalid("now") }
            return full
        }
        fun invalid(k: String) = ApiErr(400, "param_invalid", "Invalid value of parameter $k.", "Niepoprawna wartość parametru $k.")
        fun fail(error: String, en: String, pl: String, code: Int = 400): Nothing = throw ApiErr(code, error, en, pl)
        fun forbid(): Nothing = fail("no_user_permissions", "You have no permission to do this.", "Nie masz uprawnień do tej operacji.", 403)
    }

    // ---- state access
    fun tab(n: String) = tables[n] as MutableList<Rec>
    fun find(n: String, id: Any?) = if (id == null) null else tab(n).find { it["id"] == id }
    private fun get(n: String, id: String) = find(n, id)
        ?: fail("object_not_found", "Object $id ($n) not found.", "Nie znaleziono obiektu $id ($n).", 404)
    private fun Rec.s(k: String) = this[k] as String
    private fun Rec.i(k: String) = (this[k] as Number).toInt()
    private fun Rec.l(k: String) = (this[k] as List<String>?) ?: emptyList()
    private fun Rec.recs(k: String) = (this[k] as List<Rec>?) ?: emptyList()
    private fun List<String>.hasMe() = viewer?.let { it in this } == true
    private fun pick(r: Rec, keys: String): Map<String, Any?> = keys.split(' ').associateWith { r[it] }
    private fun nid() = (++seq).toString()
    private fun pics(kind: String) = listOf("50x50", "100x100", "200x200").associateWith { "${base}blank-$kind-$it.png" }

    private fun gkey(g: Rec) = "${g["course_unit_id"]}/${g["group_number"]}"
    private fun grp(k: String) = tab("groups").find { gkey(it) == k }
    private fun mrec(d: Rec) = get("meetings", d.s("meeting"))
    private fun drec(p: Rec) = get("dates", p.s("date"))
    private fun datesOf(m: Rec) = tab("dates").filter { it["meeting"] == m["id"] }.sortedBy { it.s("start_time") }
    private fun regs(d: Rec) = tab("participants").filter { it["date"] == d["id"] }
    private fun mine(d: Rec) = regs(d).find { it["user"] != null && it["user"] == viewer }
    private fun isLecturer(m: Rec) = viewer != null && m["lecturer"] == viewer
    private fun occupying(p: Rec) = p["status"] == "accepted" || (p["status"] == "waiting" && p["is_reserve"] != true)
    private fun reserve(p: Rec) = p["status"] == "waiting" && p["is_reserve"] == true
    private fun canAttend(m: Rec) = m["state"] == "active" && (m["open"] == true || m.l("groups").any { grp(it)?.l("participants")?.hasMe() == true })
    private fun canSignUp(d: Rec) = canAttend(mrec(d)) && now >= d.s("registration_start_time") &&
        now <= d.s("registration_end_time") && now < d.s("start_time") && mine(d) == null
    private fun canLeave(p: Rec) = (p["status"] == "accepted" || p["status"] == "waiting") && drec(p).let { d ->
        now < d.s("start_time") && now <= d.s("registration_end_time") }
    private fun isStaff() = find("users", viewer)?.l("roles")?.any { it == "staff" || it == "teacher" } == true

    // ---- API objects (thunks keep nested objects lazy)
    private fun unit(id: Any?) = find("units", id)?.let { ApiObject(pick(it, "id name postal_address") + ("logo_urls" to pics("logo"))) }
    private fun term(id: Any?) = find("terms", id)?.let { ApiObject(pick(it, "id name start_date end_date finish_date order_key is_active")) }
    private fun room(id: Any?) = find("rooms", id)?.let { r ->
        ApiObject(pick(r, "id number") + ("building" to find("buildings", r["building"])?.let { ApiObject(pick(it, "id name location")) }))
    }
    private fun programme(id: Any?) = find("programmes", id)?.let { p ->
        ApiObject(pick(p, "id name level_of_studies mode_of_studies") + ("faculty" to { unit(p["faculty"]) }))
    }
    private fun user(id: Any?) = find("users", id)?.let { u ->
        ApiObject(pick(u, "id first_name last_name sex email titles student_number") + mapOf("photo_urls" to pics("photo"),
            "employment_positions" to { u.recs("employment").map { ApiObject(mapOf("position" to it["position"], "faculty" to unit(it["faculty"]))) } },
            "student_programmes" to { u.recs("programmes").map { ApiObject(mapOf("id" to "${u["id"]}-${it["programme"]}",
                "programme" to programme(it["programme"]), "status" to it["status"], "admission_date" to it["admission_date"])) } }))
    }
    private fun group(g: Rec) = ApiObject(pick(g, "course_unit_id group_number class_type class_type_id course_id term_id") + mapOf(
        "course_name" to { find("courses", g["course_id"])?.get("name") },
        "relationship_type" to if (g.l("lecturers").hasMe()) "lecturer" else if (g.l("participants").hasMe()) "participant" else null,
        "lecturers" to { g.l("lecturers").mapNotNull(::user) }, "participants" to { g.l("participants").mapNotNull(::user) }))
    private fun course(c: Rec): ApiObject {
        val gs = tab("groups").filter { it["course_id"] == c["id"] }
        return ApiObject(pick(c, "id name") + mapOf("faculty" to { unit(c["faculty"]) },
            "terms" to { gs.map { it["term_id"] }.distinct().mapNotNull(::term) }, "groups" to { gs.map(::group) }))
    }
    private fun subst(table: String, id: Any?) = find(table, id)?.let { ApiObject(pick(it, "id name is_active")) }
    private fun meeting(m: Rec) = ApiObject(pick(m, "id name comment open auto_accept state substantiation_mode") + mapOf(
        "faculty" to { unit(m["faculty"]) }, "term" to { term(m["term"]) }, "lecturer" to { user(m["lecturer"]) },
        "can_i_attend" to canAttend(m), "soonest_datetime" to datesOf(m).map { it.s("start_time") }.firstOrNull { it > now },
        "groups" to { m.l("groups").mapNotNull(::grp).map(::group) }))
    private fun date(d: Rec) = ApiObject(pick(d, "id start_time end_time registration_start_time registration_end_time seats_limit reserve_seats_limit comment") + mapOf(
        "meeting" to { meeting(mrec(d)) }, "room" to { room(d["room"]) },
        "accepted_participants_count" to regs(d).count { it["status"] == "accepted" },
        "waiting_participants_count" to regs(d).count { it["status"] == "waiting" },
        "user_status" to mine(d)?.get("status"), "can_i_sign_up" to canSignUp(d), "can_i_sign_out" to (mine(d)?.let(::canLeave) == true)))
    private fun note(n: Rec) = ApiObject(pick(n, "id creation_date public_note") + mapOf("private_note" to n["private_note"].takeIf { n["author"] == viewer },
        "faculty" to { unit(n["faculty"]) }, "term" to { term(n["term"]) }, "user" to { user(n["user"]) }))
    private fun notes(m: Rec, p: Rec, type: String) = if (p["user"] == null) emptyList() else tab("notes").filter {
        it["faculty"] == m["faculty"] && it["term"] == m["term"] && it["user"] == p["user"] &&
            (it["${type}_note"] as String?).orEmpty().isNotEmpty() && (type == "public" || it["author"] == viewer)
    }.map(::note)
    private fun part(p: Rec): ApiObject {
        val d = drec(p); val m = mrec(d)
        val email = (if (p["user"] == null) p["email"] else find("users", p["user"])?.get("email")) as String?
        val actions = if (!isLecturer(m)) emptyList() else listOfNotNull("accept".takeIf { p["status"] != "accepted" },
            "reject".takeIf { p["status"] != "rejected" }, "send_email".takeIf { !email.isNullOrBlank() })
        return ApiObject(pick(p, "id status substantiation_message rejection_substantiation_message") + mapOf(
            "meeting_date" to { date(d) }, "is_external" to (p["user"] == null), "user" to { user(p["user"]) },
            "external_first_name" to p["first_name"], "external_last_name" to p["last_name"], "external_email" to p["email"],
            "external_contact" to p["contact"], "is_reserve" to (p["is_reserve"] == true), "lecturer_actions" to actions,
            "user_actions" to if (p["user"] == viewer && viewer != null && canLeave(p)) listOf("sign_off") else emptyList(),
            "number_in_queue" to if (reserve(p)) regs(d).filter(::reserve).indexOfFirst { it["id"] == p["id"] } + 1 else null,
            "public_notes" to { notes(m, p, "public") }, "private_notes" to { notes(m, p, "private") },
            "substantiation" to { subst("substantiations", p["substantiation"]) },
            "rejection_substantiation" to { subst("rejection_substantiations", p["rejection_substantiation"]) }))
    }
    private fun cgroup(g: Rec): ApiObject = ApiObject(pick(g, "id name emails") + mapOf("users" to { g.l("users").mapNotNull(::user) },
        "custom_groups" to { g.l("custom_groups").mapNotNull { find("custom_groups", it) }.map(::cgroup) },
        "primary_groups" to { g.l("primary_groups").mapNotNull(::pgroup) }))
    private fun pgroup(id: String): ApiObject? = find("primary_groups", id)?.let { g -> ApiObject(pick(g, "id name") + ("subgroups" to { g.l("subgroups").mapNotNull(::pgroup) })) }
    private fun message(m: Rec) = ApiObject(pick(m, "id subject status date content send_to_myself recipients cc"))
    private fun caseEmail(c: Rec) = ApiObject(pick(c, "id email email_description is_active") + mapOf("faculty" to { unit(c["faculty"]) },
        "case_category" to { find("case_categories", c["case_category"])?.let { ApiObject(pick(it, "id name description")) } }))

    // ---- rules
    private fun Call.page(all: List<Rec>, item: (Rec) -> Any?): Map<String, Any?> {
        val start = int("start", 0); val num = int("num", 10)
        if (num !in 1..100) throw invalid("num")
        return mapOf("items" to all.drop(start).take(num).map(item), "next_page" to (start + num < all.size))
    }
    private fun Call.substantiation(m: Rec, required: Boolean) = opt("substantiation_id").also { id ->
        if (id == null && required && m["substantiation_mode"] == "required")
            fail("param_missing", "A reason (substantiation) is required.", "Wymagane jest uzasadnienie.")
        if (id != null && tab("substantiations").none { it["id"] == id && it["faculty"] == m["faculty"] }) throw invalid("substantiation_id")
    }
    private fun Call.status() = req("status").also { if (it != "accepted" && it != "waiting") throw invalid("status") }
    private fun Call.noteType() = req("type").also { if (it != "public" && it != "private") throw invalid("type") }

    /** Adds registration [p] on date [d]: wanted [status] (lecturer) or, if null, as the seats allow (sign-up). */
    private fun place(d: Rec, m: Rec, p: Rec, status: String?): Map<String, Any?> {
        val full = regs(d).count(::occupying) >= d.i("seats_limit")
        when {
            status != "waiting" && !full -> { p["status"] = status ?: if (m["auto_accept"] == true) "accepted" else "waiting"; p["is_reserve"] = false }
            status != "accepted" && regs(d).count(::reserve) < d.i("reserve_seats_limit") -> { p["status"] = "waiting"; p["is_reserve"] = true }
            else -> fail("seats_limit_exceeded", "No free seats left.", "Brak wolnych miejsc.")
        }
        p["id"] = nid(); p["date"] = d["id"]; p["created"] = now
        tab("participants").add(p)
        return mapOf("participant_id" to p["id"])
    }

    /** Moves the first ones on the reserve list up while the main list has seats. */
    private fun promote(d: Rec) {
        val auto = mrec(d)["auto_accept"] == true
        while (regs(d).count(::occupying) < d.i("seats_limit")) {
            val q = regs(d).firstOrNull(::reserve) ?: break
            q["is_reserve"] = false; q["status"] = if (auto) "accepted" else "waiting"
        }
    }

    private fun lecturerOf(d: Rec) = mrec(d).also { if (!isLecturer(it)) forbid() }
    private fun dropIfEmpty(n: Rec) { if ((n["public_note"] as String?).isNullOrEmpty() && (n["private_note"] as String?).isNullOrEmpty()) tab("notes").remove(n) }

    private fun on(name: String, f: Call.() -> Any?) { methods[name] = f }

    init {
        // users, courses, units, terms, groups, surveys, features
        on("users/user") { reply(user(opt("user_id") ?: uid) ?: get("users", req("user_id"))) }
        on("users/search2") {
            val among = list("among").ifEmpty { listOf("current_students", "current_staff", "current_teachers") }
                .map { it.removePrefix("current_").removeSuffix("s") }
            val words = req("query").lowercase().split(' ').filter { it.isNotBlank() }
            page(tab("users").filter { u -> u.l("roles").any { it in among } && words.all { "${u["first_name"]} ${u["last_name"]}".lowercase().contains(it) } }
                .sortedBy { "${it["last_name"]} ${it["first_name"]}" }) { mapOf("user" to reply(user(it["id"])), "match" to "${it["first_name"]} ${it["last_name"]}") }
        }
        on("courses/course") { reply(course(get("courses", req("course_id")))) }
        on("courses/search") {
            val q = req("name").lowercase()
            page(tab("courses").filter { c -> c.s("id").lowercase().contains(q) || (c["name"] as Map<String, String>).values.any { it.lowercase().contains(q) } }) { reply(course(it)) }
        }
        on("fac/unit") { reply(unit(get("units", req("unit_id"))["id"])) }
        on("fac/search") {
            val q = req("query").lowercase()
            page(tab("units").filter { u -> (u["name"] as Map<String, String>).values.any { it.lowercase().contains(q) } }) { reply(unit(it["id"])) }
        }
        on("terms/term") { reply(term(get("terms", req("term_id"))["id"])) }
        on("groups/user") {
            val gs = tab("groups").filter { it.l("lecturers").hasMe() || it.l("participants").hasMe() }
            mapOf("groups" to gs.groupBy { it.s("term_id") }.mapValues { reply(it.value.map(::group)) },
                "terms" to Out.out(gs.map { it["term_id"] }.distinct().mapNotNull(::term).sortedByDescending { it.values["order_key"] as String }, null))
        }
        on("groups/group") { reply(group(grp("${req("course_unit_id")}/${req("group_number")}")
            ?: fail("object_not_found", "Group not found.", "Nie znaleziono grupy.", 404))) }
        on("surveys/survey") {
            val s = get("surveys", req("survey_id")); val gs = s.l("groups").mapNotNull(::grp)
            reply(ApiObject(mapOf("id" to s["id"], "groups_conducted" to gs.map(::group), "filled_out_count" to s.l("filled").size,
                "entitled_count" to s.l("entitled").size, "can_i_view_results" to gs.any { it.l("lecturers").hasMe() })))
        }
        on("features/list") { reply(tables["features"]) }

        // meetings: reading
        on("meetings/meeting") { reply(meeting(get("meetings", req("meeting_id")))) }
        on("meetings/course_meetings") {
            val c = req("course_id"); val t = opt("term_id")
            reply(tab("meetings").filter { m -> m.l("groups").mapNotNull(::grp).any { it["course_id"] == c && (t == null || it["term_id"] == t) } }.map(::meeting))
        }
        on("meetings/lecturer_meetings") {
            reply(tab("meetings").filter { m -> m["lecturer"] == uid && (bool("all") || datesOf(m).any { it.s("start_time") > now }) }.map(::meeting))
        }
        on("meetings/meeting_dates") { reply(datesOf(get("meetings", req("meeting_id"))).map(::date)) }
        on("meetings/timetable") {
            val start = runCatching { LocalDate.parse(req("start")) }.getOrElse { throw invalid("start") }
            val days = int("days", 7).also { if (it !in 1..7) throw invalid("days") }
            val from = "$start 00:00:00"; val to = "${start.plusDays(days.toLong())} 00:00:00"
            reply(tab("dates").filter { d -> d.s("start_time") >= from && d.s("start_time") < to &&
                (isLecturer(mrec(d)) || mine(d)?.get("status").let { it == "accepted" || it == "waiting" }) }.sortedBy { it.s("start_time") }.map(::date))
        }
        on("meetings/user_participations") { reply(tab("participants").filter { it["user"] == uid }.sortedBy { drec(it).s("start_time") }.map(::part)) }
        on("meetings/participants") { val d = get("dates", req("meeting_date_id")); lecturerOf(d); reply(regs(d).map(::part)) }
        on("meetings/participant") {
            val p = get("participants", req("participant_id"))
            if (!isLecturer(mrec(drec(p))) && p["user"] != uid) forbid()
            reply(part(p))
        }
        on("meetings/substantiations") { val f = get("units", req("faculty_id"))["id"]; reply(tab("substantiations").filter { it["faculty"] == f }.map { subst("substantiations", it["id"]) }) }
        on("meetings/rejection_substantiations") {
            val f = get("units", req("faculty_id"))["id"]
            reply(tab("rejection_substantiations").filter { it["faculty"] == f }.map { subst("rejection_substantiations", it["id"]) })
        }

        // meetings: student sign-up / sign-off
        on("meetings/sign_up") {
            val d = get("dates", req("meeting_date_id")); val m = mrec(d); uid
            when {
                m["state"] != "active" -> fail("meeting_not_active", "The meeting is not active.", "Spotkanie nie jest aktywne.")
                now < d.s("registration_start_time") -> fail("meeting_date_not_begun", "Registration has not started yet.", "Rejestracja jeszcze się nie rozpoczęła.")
                now > d.s("registration_end_time") || now >= d.s("start_time") -> fail("meeting_date_ended", "Registration has ended.", "Rejestracja już się zakończyła.")
                !canAttend(m) || mine(d)?.get("status") == "rejected" -> forbid()
                mine(d) != null -> fail("user_already_subscribed", "You are already signed up for this date.", "Jesteś już zapisany(-a) na ten termin.")
            }
            val s = substantiation(m, true)
            place(d, m, mutableMapOf("user" to uid, "substantiation" to s, "substantiation_message" to opt("substantiation_message")), null)
        }
        on("meetings/sign_off") {
            val d = get("dates", req("meeting_date_id")); uid
            val p = mine(d)?.takeIf { it["status"] != "rejected" }
                ?: fail("not_subscribed", "You are not signed up for this date.", "Nie jesteś zapisany(-a) na ten termin.")
            if (!canLeave(p)) fail("meeting_date_ended", "It is too late to sign off.", "Na wypisanie się jest już za późno.")
            tab("participants").remove(p); promote(d)
            emptyMap<String, Any>()
        }

        // meetings: lecturer
        on("meetings/accept_participant") {
            val p = get("participants", req("participant_id")); val d = drec(p); lecturerOf(d)
            if (!occupying(p) && regs(d).count(::occupying) >= d.i("seats_limit")) fail("seats_limit_exceeded", "No free seats left.", "Brak wolnych miejsc.")
            p["status"] = "accepted"; p["is_reserve"] = false; p["rejection_substantiation"] = null; p["rejection_substantiation_message"] = null
            emptyMap<String, Any>()
        }
        on("meetings/reject_participant") {
            val p = get("participants", req("participant_id")); val d = drec(p); val m = lecturerOf(d)
            val rs = opt("rejection_substantiation_id")
            if (rs != null && tab("rejection_substantiations").none { it["id"] == rs && it["faculty"] == m["faculty"] }) throw invalid("rejection_substantiation_id")
            p["status"] = "rejected"; p["is_reserve"] = false; p["rejection_substantiation"] = rs
            p["rejection_substantiation_message"] = opt("rejection_substantiation_message"); promote(d)
            emptyMap<String, Any>()
        }
        on("meetings/sign_up_user") {
            val d = get("dates", req("meeting_date_id")); val m = lecturerOf(d); val u = get("users", req("user_id"))["id"]
            val old = regs(d).find { it["user"] == u }
            if (old != null && old["status"] != "rejected") fail("user_already_subscribed", "This person is already signed up.", "Ta osoba jest już zapisana.")
            val st = status(); val s = substantiation(m, false)
            place(d, m, mutableMapOf("user" to u, "substantiation" to s, "substantiation_message" to opt("substantiation_message")), st)
                .also { old?.let { tab("participants").remove(it) } }
        }
        on("meetings/sign_up_external") {
            val d = get("dates", req("meeting_date_id")); val m = lecturerOf(d)
            val first = req("first_name"); val last = req("last_name"); val email = opt("email"); val st = status()
            if (email != null && regs(d).any { it["user"] == null && (it["email"] as String?).equals(email, true) })
                fail("non_usos_person_email_subscribed", "A person with this e-mail is already signed up.", "Osoba z tym adresem e-mail jest już zapisana.")
            place(d, m, mutableMapOf("user" to null, "first_name" to first, "last_name" to last, "email" to email, "contact" to opt("contact"),
                "substantiation" to substantiation(m, false), "substantiation_message" to opt("substantiation_message")), st)
        }
        on("meetings/put_note") {
            uid; if (!isStaff()) forbid()
            val f = get("units", req("faculty_id"))["id"]; val t = get("terms", req("term_id"))["id"]; val u = get("users", req("user_id"))["id"]
            val type = noteType(); val text = p["note"] ?: req("note")
            val n = tab("notes").find { it["faculty"] == f && it["term"] == t && it["user"] == u && it["author"] == uid }
                ?: if (text.isEmpty()) null else mutableMapOf<String, Any?>("id" to nid(), "faculty" to f, "term" to t, "user" to u,
                    "author" to uid, "creation_date" to now, "public_note" to "", "private_note" to "").also { tab("notes").add(it) }
            n?.set("${type}_note", text); n?.let(::dropIfEmpty)
            mapOf("note_id" to n?.get("id"))
        }
        on("meetings/delete_note") {
            val n = get("notes", req("note_id")); val type = noteType()
            if (n["author"] != uid) forbid()
            n["${type}_note"] = ""; dropIfEmpty(n)
            emptyMap<String, Any>()
        }

        // mail
        on("mailclient/custom_groups") { reply(tab("custom_groups").filter { it["owner"] == uid }.map(::cgroup)) }
        on("mailclient/custom_group") { val g = get("custom_groups", req("group_id")); if (g["owner"] != uid) forbid(); reply(cgroup(g)) }
        on("mailclient/delete_custom_group") {
            val g = get("custom_groups", req("group_id")); if (g["owner"] != uid) forbid()
            tab("custom_groups").remove(g); tab("custom_groups").forEach { (it["custom_groups"] as MutableList<Any?>).remove(g["id"]) }
            emptyMap<String, Any>()
        }
        on("mailclient/save_custom_group") {
            val g = opt("group_id")?.let { get("custom_groups", it).also { g -> if (g["owner"] != uid) forbid() } }
                ?: mutableMapOf<String, Any?>("id" to nid(), "owner" to uid).also { tab("custom_groups").add(it) }
            g["name"] = req("name"); g["users"] = list("users").toMutableList(); g["emails"] = list("emails").toMutableList()
            g["custom_groups"] = (list("custom_groups") - g["id"]).toMutableList(); g["primary_groups"] = list("primary_groups").toMutableList()
            mapOf("group_id" to g["id"])
        }
        on("mailclient/primary_groups") { list("group_ids").ifEmpty { req("group_ids"); emptyList() }.associateWith { reply(pgroup(it)) } }
        // The message is only stored in the messages table with status "sent"; no e-mail is
        // delivered to the recipients, cc or sender, unlike a real mail service.
        on("mailclient/send_message") {
            val subject = opt("subject")?.trim().orEmpty(); val content = opt("content")?.trim().orEmpty()
            if (subject.isEmpty()) fail("param_missing", "The subject is empty.", "Temat wiadomości jest pusty.")
            if (content.isEmpty()) fail("param_missing", "The message text is empty.", "Treść wiadomości jest pusta.")
            val to = list("recipients") + listOfNotNull(opt("unit_email")); val cc = list("cc")
            if (to.isEmpty() && cc.isEmpty()) fail("param_missing", "No recipients given.", "Nie podano odbiorców.")
            val id = nid()
            tab("messages").add(mutableMapOf("id" to id, "owner" to uid, "subject" to subject, "content" to content, "status" to "sent",
                "date" to now.replace(' ', 'T'), "recipients" to to, "cc" to cc, "entity" to opt("entity"), "send_to_myself" to bool("send_confirmation")))
            mapOf("message_id" to id)
        }
        on("mailclient/user_messages") {
            val st = list("statuses")
            reply(tab("messages").filter { it["owner"] == uid && (st.isEmpty() || it["status"] in st) }.sortedByDescending { it.s("date") }.map(::message))
        }
        on("mailclient/message") { val m = get("messages", req("message_id")); if (m["owner"] != uid) forbid(); reply(message(m)) }
        on("mailclient/delete_messages") {
            val ms = list("message_ids").ifEmpty { req("message_ids"); emptyList() }.map { get("messages", it) }
            if (ms.any { it["owner"] != uid }) forbid()
            tab("messages").removeAll(ms)
            emptyMap<String, Any>()
        }
        on("mailclient/case_category_emails") {
            val f = opt("faculty_id")
            reply(tab("case_category_emails").filter { f == null || it["faculty"] == f }.map(::caseEmail))
        }
    }
}
