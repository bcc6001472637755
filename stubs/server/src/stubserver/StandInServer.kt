// Stand-in for the identification server, which can't be had here. It keeps one identification in
// memory and walks the steps of a scenario file: each step has a status and the state parts the
// server sends with it, and moves on when the client posts what the step awaits. Every reply is
// computed from what the client sent and the scenario.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class StandInServer(private val scenario: JsonObject, port: Int = 0) {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val steps: JsonArray = scenario.getAsJsonArray("steps")
    private var index = 0
    private var reads = 0
    private val innRequests = mutableMapOf<String, String>()
    private var selection: JsonObject? = null
    private val documents = mutableListOf<JsonObject>()

    /** Every "METHOD path" the server was sent, in order. */
    val received = mutableListOf<String>()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val status: String? get() = currentStep()?.get("status")?.asString

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun currentStep(): JsonObject? = if (index < steps.size()) steps[index].asJsonObject else null

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val call = "${exchange.requestMethod} $path"
        val body = exchange.requestBody.readBytes()
        received += call
        val step = currentStep()
        step?.get("refuse")?.let { return reply(exchange, 403, JsonObject().apply { add("errorCode", it) }) }
        // recognition: a step with "fails" answers that one call with a server error.
        if (step?.get("fails")?.asString == call) return reply(exchange, 500, JsonObject())
        val reply: Pair<Int, JsonElement> = when {
            call == "GET identifications/state" -> 200 to state(step)
            call == "GET identifications/config" -> 200 to config()
            path == "inn" -> 200 to inn(JsonParser.parseString(String(body)).asJsonObject)
            path.startsWith("inn/") -> 200 to innById(path.removePrefix("inn/"))
            path == "suggestions/address" -> 200 to suggestions(JsonParser.parseString(String(body)).asJsonObject)
            path.startsWith("identifications/files/") -> upload(step, call, String(body, Charsets.ISO_8859_1))
            call == "POST identifications/document" || call == "POST recognition/documents/select" -> select(json(body))
            call == "POST recognition/documents" -> 200 to newDocument()
            call == "GET recognition/documents" -> 200 to JsonObject().apply { add("documents", JsonArray().also { a -> documents.forEach(a::add) }) }
            call.startsWith("GET recognition/documents/") -> documents.find { it["token"].asString == path.substringAfterLast('/') }
                ?.let { 200 to it } ?: (404 to JsonObject())
            call == "GET recognition/account" -> 200 to JsonObject().apply {
                addProperty("documents", documents.size)
                addProperty("photos", documents.sumOf { it["photos"].asInt })
            }
            call == "POST recognition/photos" -> photos(upload(step, call, String(body, Charsets.ISO_8859_1)), String(body, Charsets.ISO_8859_1))
            call == "POST identifications/document/confirm" -> confirm(step, json(body))
            else -> 200 to JsonObject()
        }
        if (reply.first == 200 && step?.get("await")?.asString == call) advance()
        reply(exchange, reply.first, reply.second)
    }

    private fun advance() {
        index++
        reads = 0
    }

    /** The current step's state; a step with "reads" moves on after being read that many times. */
    private fun state(step: JsonObject?): JsonElement {
        val state = step?.getAsJsonObject("state")?.deepCopy() ?: JsonObject()
        state.addProperty("status", step?.get("status")?.asString ?: "Finished")
        scenario.get("steps_names")?.let { state.add("steps", it) }
        if (!state.has("selectedDocument")) selection?.let { state.add("selectedDocument", it) }
        if (step?.has("reads") == true && ++reads >= step["reads"].asInt) advance()
        return JsonObject().apply { add("state", state) }
    }

    private fun config() = JsonObject().apply {
        add("steps", scenario.get("steps_names"))
        add("settings", JsonObject().apply { add("documentsEnabled", scenario.get("documentsEnabled")) })
    }

    /** A step with "files" accepts an upload only with that many file parts. */
    private fun upload(step: JsonObject?, call: String, body: String): Pair<Int, JsonElement> {
        val files = Regex("filename=\"").findAll(body).count()
        val expected = step?.takeIf { it.get("await")?.asString == call }?.get("files")?.asInt
        return if (files == 0 || (expected != null && files != expected)) 400 to JsonObject() else 200 to JsonObject()
    }

    private fun json(body: ByteArray) = JsonParser.parseString(String(body)).asJsonObject

    /** A document choice; the state carries it from now on. */
    private fun select(request: JsonObject): Pair<Int, JsonElement> {
        if (request.get("documentType")?.asString.isNullOrEmpty()) return 400 to JsonObject()
        selection = JsonObject().apply {
            add("documentType", request.get("documentType"))
            add("documentId", request.get("documentId"))
        }
        return 200 to JsonObject()
    }

    private fun newDocument() = JsonObject().apply {
        addProperty("token", "doc${documents.size + 1}")
        addProperty("photos", 0)
        addProperty("status", "created")
        documents += this
    }

    /** Accepted photos go to the last created document (a new one when there is none), which is recognised. */
    private fun photos(check: Pair<Int, JsonElement>, body: String): Pair<Int, JsonElement> {
        if (check.first != 200) return check
        val document = documents.lastOrNull() ?: newDocument()
        document.addProperty("photos", document["photos"].asInt + Regex("filename=\"").findAll(body).count())
        document.addProperty("status", "recognised")
        return 200 to document
    }

    // document flow: the confirmation of the recognised data. A step with "innRequired"
    // takes it only with an INN of 12 digits.
    private fun confirm(step: JsonObject?, request: JsonObject): Pair<Int, JsonElement> {
        val inn = request.get("inn")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        val innRequired = step?.get("innRequired")?.asBoolean == true
        return if (!request.has("fields") || (innRequired && !Regex("\\d{12}").matches(inn))) 400 to JsonObject() else 200 to JsonObject()
    }

    /** The INN is computed from the posted person data; with "innDelayed" it comes on the second call. */
    private fun inn(request: JsonObject): JsonElement {
        val key = listOf("lastName", "firstName", "middleName", "birthDate", "passportNumber")
            .joinToString("|") { request.get(it)?.asString.orEmpty() }
        val inn = (key.hashCode().toLong() and 0xffffffffL).toString().padStart(12, '7').takeLast(12)
        val id = "req${innRequests.size + 1}"
        innRequests[id] = inn
        return JsonObject().apply {
            addProperty("requestId", id)
            if (scenario.get("innDelayed")?.asBoolean != true) add("inn", JsonObject().apply { addProperty("value", inn) })
        }
    }

    private fun innById(id: String) = JsonObject().apply {
        innRequests[id]?.let { add("inn", JsonObject().apply { addProperty("value", it) }) }
    }

    /** The addresses of the scenario whose full address contains every word of the query. */
    private fun suggestions(request: JsonObject): JsonElement {
        val words = request.get("query")?.asString.orEmpty().lowercase().split(" ").filter { it.isNotBlank() }
        val found = JsonArray()
        scenario.getAsJsonArray("addresses")?.forEach { address ->
            val full = address.asJsonObject.get("fullAddress").asString.lowercase()
            if (words.isNotEmpty() && words.all { it in full }) found.add(address)
        }
        return JsonObject().apply { add("suggestions", found) }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: JsonElement) {
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        fun fromFile(file: File, port: Int = 0) = StandInServer(JsonParser.parseString(file.readText()).asJsonObject, port)

        /** Usage: StandInServer [port] [scenario file], or the properties stub.port and stub.scenario. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = (args.getOrNull(0) ?: System.getProperty("stub.port") ?: "8080").toInt()
            val scenario = args.getOrNull(1) ?: System.getProperty("stub.scenario") ?: "stubs/server/scenario.json"
            val server = fromFile(File(scenario), port).start()
            println("Stand-in server on ${server.baseUrl}")
        }
    }
}
