/*
 * Stand-in for the university's REST-style API server, for development and tests only (the real one can't be had
 * here). JDK HttpServer + Jackson, loopback only. State comes from stubs/seed.json (see World.kt for the rules).
 *
 * Start:      mvn -q test-compile exec:exec@stub -Dport=8089      (in-process: StubServer.start(port = 0))
 * Methods:    http://127.0.0.1:PORT/services/<module>/<method>, GET query or POST form params; lists "a|b";
 *             `fields` = "a|b[c|d]" selects the keys of the answer (no `fields`: primitives + nested {id}).
 * Errors:     400/403/404 {"message","error","user_messages":{"generic_message":{"pl","en"}}};
 *             401 {"error":"invalid_token"}; 503 while in maintenance.
 * Sign-in (plain stand-in of the OAuth 1.0a flow, no signatures checked; answers are form-encoded text):
 *   1. services/oauth/request_token
 *        -> oauth_token=T&oauth_token_secret=S&oauth_callback_confirmed=true
 *   2. services/oauth/authorize?oauth_token=T&user_id=U -> oauth_token=T&oauth_verifier=V (the seeded user U)
 *   3. services/oauth/access_token?oauth_token=T[&oauth_verifier=V] -> oauth_token=A&oauth_token_secret=S2
 *   every call after sign-in carries A as the `oauth_token` param.
 * Control:    stub/clock[?now=YYYY-MM-DD HH:MM:SS], stub/reset, stub/maintenance?on=true|false, stub/state.
 */
package stub

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID

/** An API error: HTTP code, error code, English message and its Polish text for `user_messages`. */
class ApiErr(val code: Int, val error: String, message: String, val pl: String = message) : Exception(message)

/** A parsed `fields` selector: requested key -> its sub-selector (null = none). */
class Sel : LinkedHashMap<String, Sel?>()

/** One request: params, the signed-in user and the selector. */
class Call(val p: Map<String, String>, val me: String?, val sel: Sel?) {
    fun opt(k: String) = p[k]?.takeIf { it.isNotEmpty() }
    fun req(k: String) = opt(k) ?: throw ApiErr(400, "param_missing", "Required parameter $k is missing.", "Brak wymaganego parametru $k.")
    fun list(k: String) = opt(k)?.split('|')?.filter { it.isNotEmpty() } ?: emptyList()
    fun int(k: String, def: Int) = opt(k)?.let { it.toIntOrNull() ?: throw ApiErr(400, "param_invalid", "$k must be a number.", "$k musi być liczbą.") } ?: def
    fun bool(k: String) = opt(k) == "true"
    val uid get() = me ?: throw ApiErr(401, "invalid_token", "Sign-in required.")
    fun reply(v: Any?) = Out.out(v, sel)
}

class StubServer private constructor(private val http: HttpServer, seed: File) {
    val world = World(seed)
    init { world.base = baseUrl }
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    var maintenance = false
    private val mapper = ObjectMapper()
    private val requestTokens = mutableMapOf<String, String?>()                // token -> user
    private val accessTokens = mutableMapOf<String, String>()                  // token -> user

    /** The clock, "YYYY-MM-DD HH:MM:SS" (also accepts a 'T' and shorter forms). */
    var now: String
        get() = world.now
        set(v) = synchronized(this) { world.now = World.time(v) }

    fun reset() = synchronized(this) { world.reset(); maintenance = false }
    fun stop() = http.stop(0)

    companion object {
        /** Starts on a loopback port (0 = a free one) with the seed at -Dstub.seed or stubs/seed.json. */
        fun start(port: Int = 0, seed: File = File(System.getProperty("stub.seed") ?: "stubs/seed.json")): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            return StubServer(http, seed).also { s -> http.createContext("/") { s.handle(it) }; http.start() }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(System.getProperty("port")?.toIntOrNull() ?: 8089)
            println("Stand-in API server at ${s.baseUrl} (now ${s.now}); stop with Ctrl-C")
        }
    }

    private class Resp(val status: Int, val body: String, val type: String = "application/json; charset=utf-8")

    private fun newToken() = UUID.randomUUID().toString().replace("-", "").take(20)
    private fun form(vararg kv: Pair<String, String>) =
        Resp(200, kv.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }, "application/x-www-form-urlencoded")

    private fun handle(x: HttpExchange) {
        val r = try {
            synchronized(this) { dispatch(x) }
        } catch (e: ApiErr) {
            val body = if (e.code == 401) mapOf("error" to "invalid_token") else mapOf("message" to e.message,
                "error" to e.error, "user_messages" to mapOf("generic_message" to mapOf("pl" to e.pl, "en" to e.message)))
            Resp(e.code, mapper.writeValueAsString(body))
        } catch (e: Exception) {
            Resp(500, mapper.writeValueAsString(mapOf("message" to e.toString(), "error" to "internal_error")))
        }
        val bytes = r.body.toByteArray()
        x.responseHeaders.add("Content-Type", r.type)
        x.sendResponseHeaders(r.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        x.responseBody.use { it.write(bytes) }
    }

    /** Query + form params. */
    private fun params(x: HttpExchange): Map<String, String> {
        val body = if (x.requestMethod == "POST") x.requestBody.readBytes().decodeToString() else ""
        val dec = { v: String -> URLDecoder.decode(v, "UTF-8") }
        return listOfNotNull(x.requestURI.rawQuery, body).flatMap { it.split('&') }.filter { it.isNotEmpty() }
            .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=', "")) }
    }

    private fun dispatch(x: HttpExchange): Resp {
        val p = params(x)
        val path = x.requestURI.path.trim('/')
        val json = { v: Any? -> Resp(200, mapper.writeValueAsString(v)) }
        val tok = p["oauth_token"]?.takeIf { it.isNotEmpty() }
        if (path.startsWith("stub/")) return json(when (path) {
            "stub/clock" -> { p["now"]?.let { now = it }; mapOf("now" to now) }
            "stub/reset" -> { reset(); mapOf("now" to now) }
            "stub/maintenance" -> { p["on"]?.let { maintenance = it == "true" }; mapOf("maintenance" to maintenance) }
            "stub/state" -> world.tables + ("now" to now)
            else -> throw ApiErr(404, "method_not_found", "No such method: $path", "Nie ma metody $path.")
        })
        if (!path.startsWith("services/")) throw ApiErr(404, "method_not_found", "No such method: $path", "Nie ma metody $path.")
        if (maintenance) throw ApiErr(503, "service_unavailable", "Technical break.", "Przerwa techniczna.")
        val method = path.removePrefix("services/")
        val call = Call(p, null, null)
        when (method) {
            "oauth/request_token" -> {
                val t = newToken(); requestTokens[t] = null
                return form("oauth_token" to t, "oauth_token_secret" to newToken(), "oauth_callback_confirmed" to "true")
            }
            "oauth/authorize" -> {
                val t = call.req("oauth_token")
                if (t !in requestTokens) throw ApiErr(400, "param_invalid", "Unknown request token.", "Nieznany token.")
                val u = call.req("user_id")
                world.find("users", u) ?: throw ApiErr(404, "object_not_found", "User $u not found.", "Nie znaleziono użytkownika $u.")
                requestTokens[t] = u
                return form("oauth_token" to t, "oauth_verifier" to newToken())
            }
            "oauth/access_token" -> {
                val t = tok ?: throw ApiErr(401, "invalid_token", "No request token.")
                val u = requestTokens[t] ?: throw ApiErr(401, "invalid_token", "Request token not authorized.")
                requestTokens.remove(t)
                val a = newToken(); accessTokens[a] = u
                return form("oauth_token" to a, "oauth_token_secret" to newToken())
            }
        }
        val me = tok?.let { accessTokens[it] ?: throw ApiErr(401, "invalid_token", "Invalid or revoked token.") }
        val h = world.methods[method] ?: throw ApiErr(404, "method_not_found", "No such method: $method", "Nie ma metody $method.")
        if (me == null && method.substringBefore('/') !in World.ANONYMOUS) throw ApiErr(401, "invalid_token", "Sign-in required.")
        val sel = p["fields"]?.takeIf { it.isNotEmpty() }?.let(Out::parse)
        return json(world.serve(Call(p, me, sel), h))
    }
}

/** `fields` parsing and output of the requested keys. */
object Out {
    fun parse(s: String): Sel {
        var i = 0
        fun list(): Sel {
            val m = Sel()
            while (true) {
                val st = i
                while (i < s.length && s[i] !in "|[]") i++
                val name = s.substring(st, i).trim()
                var sub: Sel? = null
                if (i < s.length && s[i] == '[') {
                    i++; sub = list()
                    if (i >= s.length || s[i] != ']') throw ApiErr(400, "param_invalid", "Unbalanced brackets in fields.", "Niezamknięty nawias w fields.")
                    i++
                }
                m[name] = sub
                if (i < s.length && s[i] == '|') i++ else return m
            }
        }
        return list().also { if (i != s.length) throw ApiErr(400, "param_invalid", "Malformed fields: $s", "Niepoprawne fields: $s") }
    }

    private fun bad(k: String): Nothing = throw ApiErr(400, "param_invalid", "Unknown field: \"$k\".", "Nieznane pole: \"$k\".")

    fun out(v: Any?, s: Sel?): Any? = when (v) {
        is Function0<*> -> out(v(), s)
        is ApiObject -> if (s != null) s.entries.associate { (k, ss) -> if (k !in v.values) bad(k); k to out(v.values[k], ss) }
        else v.values.entries.mapNotNull { (k, raw) ->
            when (val x = if (raw is Function0<*>) raw() else raw) {
                is ApiObject -> if ("id" in x.values) k to mapOf("id" to x.values["id"]) else null
                is List<*> -> if (x.any { it is ApiObject }) (if (x.all { it is ApiObject && "id" in it.values }) k to x.map { mapOf("id" to (it as ApiObject).values["id"]) } else null)
                else k to x
                else -> k to out(x, null)
            }
        }.toMap()
        is List<*> -> v.map { out(it, s) }
        is Map<*, *> -> if (s == null) v.mapValues { out(it.value, null) } else s.entries.associate { (k, ss) -> if (k !in v) bad(k); k to out(v[k], ss) }
        else -> if (s != null && v != null) throw ApiErr(400, "param_invalid", "A field without subfields was given some.", "Podano podpola pola, które ich nie ma.") else v
    }
}

/** An API object: key -> value, where a value may be a thunk computed only when asked for. */
class ApiObject(val values: Map<String, Any?>)
