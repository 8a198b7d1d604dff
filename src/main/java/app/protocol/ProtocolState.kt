/*
 * A multi-purpose holder whose three loose fields, data, count and extra, mean different things
 * depending on the type code that each constructor fixes. Examples are a transport-stream
 * timestamp searcher, a cursor over a SparseArray, an RTSP request sender that numbers requests, a
 * flat key/value array builder, a JSON path renderer, a LifecycleCallback registry and a parsed
 * HTTP status line. Each method casts the fields to what its own type expects, so calling it on a
 * holder of another type fails with a ClassCastException. For RTSP, createRequest takes the next
 * sequence number, storeResponse registers and sends the request and keeps it in data, and
 * sendRequest rebuilds that request with a fresh number. For callbacks, dispatchCreate sets count
 * to 1, after which addCallback also posts a create task for late additions.
 */
package app.protocol

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import androidx.datastore.preferences.protobuf.RtspPlaybackException
import checks.StateChecks
import collection.CompactMap
import com.google.android.gms.common.api.internal.CallbackCreateTask
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.firebase.storage.ProgressReporter
import descriptors.DescriptorKind
import descriptors.ElementDescriptor
import diagnostics.Failures
import extractor.SearchResult
import extractor.SeekInput
import extractor.TimestampSearcher
import headers.HeaderBuilder
import http.HttpVersion
import jsonpath.PathSentinel
import lookup.IndexedSource
import media.MediaUtil
import media.PacketBuffer
import media.TimestampMapper
import parsing.MediaParseException
import rtsp.HeaderBlock
import rtsp.OutgoingRequest
import rtsp.RequestSerializer
import rtsp.RtspConnection
import source.DataHandle
import support.ModeOption
import transfer.TransferSession
import transportstream.TsPackets
import java.net.ProtocolException
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import kotlin.math.min

/**
 * The type never changes after construction, and toString switches on it as well.
 */
class ProtocolState private constructor(@JvmField val type: Int) : TimestampSearcher {
    @JvmField var data: Any? = null
    @JvmField var count = 0
    @JvmField var extra: Any? = null

    constructor(
        message: Int,
        sequence: HeaderBlock,
        payload: String
    ) : this(9) {
        count      = message
        data       = sequence
        extra      = payload
    }

    /**
     * Type 5: count is the PID that readPcr filters on, data maps raw PCR values, and extra is a
     * PacketBuffer reused by every search.
     */
    constructor(pcrPid: Int, timestampMapper: TimestampMapper) : this(5) {
        count      = pcrPid
        data       = timestampMapper
        extra      = PacketBuffer()
    }

    constructor(session: TransferSession, progressReporter: ProgressReporter) : this(6) {
        data             = progressReporter
        count            = 0
        extra            = session
    }

    /**
     * Type 11: a count of -1 means the cursor has not been placed yet, and findValueAtKey turns it
     * into 0 on first use.
     */
    constructor(source: IndexedSource) : this(11) {
        extra            = source
        data             = SparseArray<Any?>()
        count            = -1
    }

    /**
     * Type 8: count starts at 0 and becomes the CSeq of the first request.
     */
    constructor(connection: RtspConnection) : this(8) {
        extra      = connection
    }

    constructor(handle: DataHandle) : this(4) {
        data             = handle
        count            = 1
        extra            = com.google.firebase.storage.l_2(10).apply {
            c = ModeOption(2)
        }
    }

    /**
     * parseStatusLine uses this with kind 10, putting the HttpVersion in data, the status code in
     * count and the reason text in extra.
     */
    constructor(data: Any?, number: Int, label: String, kind: Int) : this(kind) {
        this.data  = data
        count      = number
        extra      = label
    }

    /**
     * For kind 1, count holds the initial capacity rather than a size. For other kinds, data is a
     * flat array with the key at 2i and the value at 2i+1, so a capacity of 4 gives 8 slots, and
     * count counts pairs.
     */
    constructor(initialCapacity: Int, kind: Int) : this(kind) {
        when (kind) {
            1 -> {
                count = initialCapacity
                data  = HashSet<Any?>()
                extra = ArrayList<String>()
            }
            else -> {
                data  = arrayOfNulls<Any>(initialCapacity * 2)
                count = 0
            }
        }
    }

    /**
     * The flag only selects this overload. Kind 7 leaves every field unset, and other kinds get a
     * synchronized map keyed by callback tag, with count 0 meaning not yet created.
     */
    constructor(kind: Int, flag: Byte) : this(kind) {
        when (kind) {
            7 -> {}
            else -> {
                data  = Collections.synchronizedMap(CompactMap<String, LifecycleCallback>(0))
                count = 0
            }
        }
    }

    /**
     * When wrapped is true, extra is checked both before and after PackedMap.create, which
     * receives this builder, and any DuplicateEntry found there is thrown. When wrapped is false,
     * the map is returned as is.
     */
    fun buildResponse(wrapped: Boolean): PackedMap {
        if (wrapped) {
            (extra as DuplicateEntry?)?.let { throw it.toException() }
        }

        val response = PackedMap.create(count, data as Array<Any?>, this)

        if (wrapped) {
            (extra as DuplicateEntry?)?.let { throw it.toException() }
        }

        return response
    }

    /**
     * Moves the cursor in count from where the last lookup left it: back while the key is below
     * keyAt(count), then forward while the next key is not above it. With keys [0,10,20], a cursor
     * at 0 and key 15, it steps to index 1 and stops, because 15 < 20. Lookups with rising keys
     * therefore move only a few steps.
     */
    fun findValueAtKey(key: Int): Any? {
        val raw = data as SparseArray<*>

        if (count == -1) {
            count = 0
        }

        while (count > 0 && key < raw.keyAt(count)) count--
        while (count < raw.size() - 1 && key >= raw.keyAt(count + 1)) count++

        return raw.valueAt(count)
    }

    /**
     * The loop runs to count inclusive, so count is the index of the deepest level, not a size.
     * For data [list, object], extra [2, 0] and count 1, the result is "$[2]." followed by element
     * 0's name. A list index of -1 or a negative element index adds nothing.
     */
    fun toJsonPath(): String {
        val result = StringBuilder("$")
        for (i in 0..count) {
            val key = (data as Array<*>)[i]
            when {
                key is ElementDescriptor -> {
                    if (key.kind == DescriptorKind.LIST) {
                        if ((extra as IntArray)[i] != -1) {
                            result.append("[").append((extra as IntArray)[i]).append("]")
                        }
                    } else {
                        val keyIndex = (extra as IntArray)[i]
                        if (keyIndex >= 0) {
                            result.append(".").append(key.elementName(keyIndex))
                        }
                    }
                }
                key === PathSentinel.MARKER -> { /* skip */ }
                else   -> result.append("['").append(key).append("']")
            }
        }
        return result.toString()
    }

    fun createRequest(
        method: Int,
        sessionId: String?,
        headers: Map<String, String>,
        uri: Uri
    ): OutgoingRequest {
        val connection = extra as RtspConnection
        // Post-increment, so this request uses the current value and the next one gets one more.
        val number = count++
        val builder = HeaderBuilder(number, connection.userAgent, sessionId)

        if (connection.authInfo != null) {
            Objects.requireNonNull(connection.userInfo)
            try {
                builder.add("Authorization", connection.authInfo.authorizationHeader(connection.userInfo, uri, method))
            } catch (e: MediaParseException) {
                // The error goes to the connection's error path, and the request is still built,
                // without an Authorization header.
                RtspConnection.dispatchError(connection, RtspPlaybackException(e))
            }
        }

        // Caller headers are added after authorization, so a caller entry with the same name is
        // added to the builder as well.
        headers.forEach { (k, v) -> builder.add(k, v) }

        return OutgoingRequest(uri, method, HeaderBlock(builder), "")
    }

    fun putAllPairs(set: Set<Map.Entry<Any?, Any?>>?) {
        if (set != null) {
            // For example, 3 stored pairs plus 2 new ones need 10 slots, so the array grows at
            // most once before the putPair calls.
            val required = (count + set.size) * 2
            val capacity = (data as Array<*>).size

            if (required > capacity) {
                data = Arrays.copyOf((data as Array<Any?>), CollectionSizing.expandedCapacity(capacity, required))
            }
        }
        set!!.forEach { putPair(it.key, it.value) }
    }

    /**
     * With count 2, the array needs 6 slots; the key goes to index 4, the value to index 5, and
     * count becomes 3. Both are checked for null before they are written.
     */
    fun putPair(key: Any?, value: Any?) {
        val needed = (count + 1) * 2
        if (needed > (data as Array<*>).size) {
            data = Arrays.copyOf((data as Array<Any?>), CollectionSizing.expandedCapacity((data as Array<*>).size, needed))
        }
        CollectionUtils.checkEntryNotNull(key, value)

        val idx = count * 2
        (data as Array<Any?>)[idx] = key
        (data as Array<Any?>)[idx + 1] = value
        count++
    }

    /**
     * Resends the request last kept in data. Every header except the four named below is copied,
     * keeping only the last value for each name, while createRequest rebuilds the sequence number,
     * user agent, current session id and authorization.
     */
    fun sendRequest() {
        val headerValues = (data as OutgoingRequest).headers.values

        val newHeaders = HashMap<String, String>()
        val keys = (headerValues.map.keys as KeySetView).unmodifiableIterator() as ArrayBackedIterator
        while (keys.hasNext()) {
            val name = keys.next() as String
            if (name != "CSeq" && name != "User-Agent" && name != "Session" && name != "Authorization") {
                newHeaders[name] = CollectionUtils.getLast(headerValues.get(name)) as String
            }
        }

        val request = data as OutgoingRequest
        val connection = extra as RtspConnection
        storeResponse(
            createRequest(
                request.method,
                connection.sessionId,
                newHeaders,
                request.uri
            )
        )
    }

    fun storeResponse(r: OutgoingRequest) {
        val sequence = r.headers
            .get("CSeq")!!
            .toInt()

        val connection = extra as RtspConnection

        val map = connection.pendingRequests
        // Each sequence number may have only one pending request; the request is registered, then
        // serialized and sent, and only then kept in data for sendRequest.
        StateChecks.check(map.get(sequence) == null)
        map.append(sequence, r)

        connection.channel.send(RequestSerializer.serialize(r))
        data = r
    }

    /**
     * A tag can be added only once; a second add with the same tag goes to Failures.fail and
     * leaves the map unchanged.
     */
    fun addCallback(tag: String, callback: LifecycleCallback) {
        if (!(data as MutableMap<String, LifecycleCallback>).containsKey(tag)) {
            (data as MutableMap<String, LifecycleCallback>)[tag] = callback

            // A positive count means dispatchCreate has already run, so the new callback's create
            // step is posted to the main looper instead.
            if (count > 0) {
                Handler(Looper.getMainLooper())
                    .post(CallbackCreateTask(this, callback, tag, 0))
            }
            return
        }

        Failures.fail(
            "LifecycleCallback with tag $tag already added to this fragment."
        )
    }

    /**
     * Each callback gets the sub-bundle saved under its own tag, or null when there is no saved
     * state or no entry for that tag.
     */
    fun dispatchCreate(savedInstanceState: Bundle?) {
        count  = 1
        extra  = savedInstanceState
        (data as MutableMap<String, LifecycleCallback>).entries.forEach { (key, callback) ->
            callback.onCreate(savedInstanceState?.getBundle(key))
        }
    }

    /**
     * Writes one fresh Bundle per callback under its tag, the same keys that dispatchCreate reads
     * back; a null bundle does nothing.
     */
    fun saveState(bundle: Bundle?) {
        if (bundle != null) {
            (data as MutableMap<String, LifecycleCallback>).entries.forEach { (key, callback) ->
                val outData = Bundle()
                callback.onSaveInstanceState(outData)
                bundle.putBundle(key, outData)
            }
        }
    }

    override fun toString(): String = when (type) {
        7    -> toJsonPath()

        // For example, HTTP_1_0 with count 200 and extra "OK" gives "HTTP/1.0 200 OK"; any other
        // data value prints HTTP/1.1.
        10    -> {
            val message = extra as String
            val version = if ((data as HttpVersion?) == HttpVersion.HTTP_1_0) "HTTP/1.0" else "HTTP/1.1"
            "$version ${count} $message"
        }
        else -> super.toString()
    }

    override fun findSeekPosition(input: SeekInput, targetTimestamp: Long): SearchResult {
        val inputPosition = input.position
        // Reads at most 112800 bytes, which is 600 packets of 188 bytes, or less near the end of
        // input.
        val bytesToSearch = min(112800L, input.length - inputPosition).toInt()
        val buffer = extra as PacketBuffer
        buffer.reset(bytesToSearch)
        input.readFully(buffer.data, 0, bytesToSearch)
        val limit = buffer.limit
        var lastPacketEnd = -1L
        var candidateByteOffset = -1L
        var candidateTimestamp = TIME_UNSET
        while (buffer.bytesLeft() >= 188) {
            val bytes = buffer.data
            // Advance to the next packet sync byte.
            var byteOffset = buffer.position
            // Resynchronizes by skipping bytes until the 0x47 sync byte.
            while (byteOffset < limit && bytes[byteOffset] != 0x47.toByte()) {
                byteOffset++
            }
            val endOfPacketOffset = byteOffset + 188
            // A packet cut off by the read limit ends the scan.
            if (endOfPacketOffset > limit) {
                break
            }
            val pcr = TsPackets.readPcr(buffer, byteOffset, count)
            if (pcr != TIME_UNSET) {
                val candidatePosition = (data as TimestampMapper).adjust(pcr)
                if (candidatePosition > targetTimestamp) {
                    // The first timestamp past the target returns -1 when nothing earlier was
                    // seen; otherwise it returns 0 at the earlier candidate's offset.
                    return if (candidateTimestamp == TIME_UNSET) {
                        SearchResult(-1, candidatePosition, inputPosition)
                    } else {
                        SearchResult(0, TIME_UNSET, inputPosition + candidateByteOffset)
                    }
                }
                // With a target of 1000000 and a candidate of 950000, 1050000 exceeds the target,
                // so this packet is the answer.
                if (candidatePosition + 100000L > targetTimestamp) {
                    return SearchResult(0, TIME_UNSET, inputPosition + byteOffset)
                }
                candidateTimestamp = candidatePosition
                candidateByteOffset = byteOffset.toLong()
            }
            buffer.setPosition(endOfPacketOffset)
            lastPacketEnd = endOfPacketOffset.toLong()
        }
        // Every timestamp found lay below the target minus the margin, so -2 reports the last one
        // and the position just past the last full packet.
        return if (candidateTimestamp != TIME_UNSET) {
            SearchResult(-2, candidateTimestamp, inputPosition + lastPacketEnd)
        } else {
            SearchResult.NO_TIMESTAMP
        }
    }

    override fun resetBuffer() {
        val buffer = extra as PacketBuffer
        val empty = MediaUtil.EMPTY_BYTES
        buffer.reset(empty, empty.size)
    }

    companion object {
        /**
         * Marks that no PCR or candidate timestamp has been found.
         */
        private const val TIME_UNSET = -9223372036854775807L

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): ProtocolState {
            val version = if (statusLine.startsWith("HTTP/1.")) {
                // Index 8 must be a space, so a longer version such as "HTTP/1.10" is rejected.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                when (statusLine[7].code - '0'.code) {
                    0    -> HttpVersion.HTTP_1_0
                    1    -> HttpVersion.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                HttpVersion.HTTP_1_0
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // The code is always the three characters after the first space.
            val startIndex = statusLine.indexOf(' ') + 1
            val endIndex   = startIndex + 3
            if (statusLine.length < endIndex) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val code = try {
                statusLine.substring(startIndex, endIndex).toInt()
            } catch (_: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Text after the code must be separated by a space, so "HTTP/1.1 2000" is rejected.
            val message = if (statusLine.length <= endIndex) {
                ""
            } else if (statusLine[endIndex] == ' ') {
                statusLine.substring(endIndex + 1)
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            return ProtocolState(version, code, message, 10)
        }
    }
}
