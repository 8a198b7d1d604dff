/*
 * Tests ProtocolState, a class whose constructors set it up for unrelated roles: building and
 * resending RTSP requests, finding PCR timestamps in transport-stream packets, parsing status
 * lines, building maps, sparse-array lookup, printing JSON paths and dispatching lifecycle
 * callbacks. Each test builds its own instance through the constructor for its role and checks the
 * result through return values and public fields.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import androidx.datastore.preferences.protobuf.RtspPlaybackException;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import descriptors.DescriptorKind;
import descriptors.ElementDescriptor;

import extractor.SearchResult;
import extractor.SeekInput;

import headers.HeaderBuilder;

import java.io.ByteArrayOutputStream;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsonpath.PathSentinel;

import lookup.IndexedSource;

import media.PacketBuffer;
import media.TimestampMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rtsp.AuthInfo;
import rtsp.HeaderBlock;
import rtsp.MessageChannel;
import rtsp.OutgoingRequest;
import rtsp.RtspConnection;

@RunWith(RobolectricTestRunner.class)
public class ProtocolStateTest {
   private final Uri uri = Uri.parse("rtsp://host/stream");

   @Test
   public void rtspRequestsAreNumberedSentAndResent() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The channel writes into out, so the asserted string shows every request in the order it
      // was sent.
      RtspConnection connection = new RtspConnection(new MessageChannel(out), null);
      connection.userAgent = "agent";
      connection.authInfo = new AuthInfo();
      connection.userInfo = "user:pw";
      connection.sessionId = "s1";
      ProtocolState state = new ProtocolState(connection);

      // Method 4 with no session id: the stored text gets CSeq 0, User-Agent, a Basic
      // Authorization header from userInfo, then the caller's Accept header.
      OutgoingRequest first = state.createRequest(4, null, Map.of("Accept", "text"), uri);
      // The first store sends the request; storing the same object again is refused with
      // IllegalStateException, and nothing more is written.
      state.storeResponse(first);
      assertThrows(IllegalStateException.class, () -> state.storeResponse(first));
      // A builder with CSeq 7 and a user agent; both Accept values are written, as two lines.
      HeaderBuilder builder = new HeaderBuilder(7, "agent", null);
      builder.add("Accept", "old");
      builder.add("Accept", "new");
      state.storeResponse(new OutgoingRequest(uri, 2, new HeaderBlock(builder), ""));
      // Resends the last request as a new one: the next CSeq is 1, Session and Authorization come
      // from the connection, and only the last Accept value, new, is kept.
      state.sendRequest();

      // The first request stays under key 0 after the later sends.
      assertSame(first, connection.pendingRequests.get(0));
      assertEquals("OPTIONS rtsp://host/stream RTSP/1.0\r\nCSeq: 0\r\nUser-Agent: agent\r\nAuthorization: Basic dXNlcjpwdw==\r\n"
            + "Accept: text\r\n\r\nDESCRIBE rtsp://host/stream RTSP/1.0\r\nCSeq: 7\r\nUser-Agent: agent\r\nAccept: old\r\nAccept: new\r\n\r\n"
            + "DESCRIBE rtsp://host/stream RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: agent\r\nSession: s1\r\n"
            + "Authorization: Basic dXNlcjpwdw==\r\nAccept: new\r\n\r\n", out.toString());
   }

   @Test
   public void unusableUserInfoIsDispatchedAndRequestStillGoes() {
      List<RtspPlaybackException> errors = new ArrayList<>();
      RtspConnection connection = new RtspConnection(null, errors::add);
      connection.authInfo = new AuthInfo();
      connection.userInfo = "nopassword";
      OutgoingRequest request = new ProtocolState(connection).createRequest(4, "s2", Map.of(), uri);
      assertEquals(1, errors.size());
      assertNull(request.headers.get("Authorization"));
      assertEquals("s2", request.headers.get("Session"));
   }

   /**
    * Writes one 188-byte TS packet: sync byte, PID across bytes 1-2, 0x30 for adaptation field
    * plus payload, adaptation length 7 with the PCR flag 0x10, then the 33-bit PCR base in bytes
    * 6-10, where readPcr reads it.
    */
   private static void packet(byte[] stream, int index, int pid, long pcr) {
      int at = index * 188;
      stream[at] = 0x47;
      stream[at + 1] = (byte)(pid >> 8);
      stream[at + 2] = (byte)pid;
      stream[at + 3] = 0x30;
      stream[at + 4] = 7;
      stream[at + 5] = 0x10;
      for (int i = 0; i < 4; i++) {
         // Bytes 6 to 9 carry PCR bits 32 down to 1, taken by right shifts of 25, 17, 9 and 1.
         stream[at + 6 + i] = (byte)(pcr >> (25 - 8 * i));
      }
      // The lowest PCR bit goes into the top bit of byte 10.
      stream[at + 10] = (byte)(pcr << 7);
   }

   private static SearchResult seek(byte[] stream, long target) {
      // Searches for PID 256 from offset 0 of the given bytes.
      return new ProtocolState(256, new TimestampMapper()).findSeekPosition(new SeekInput(stream, 0), target);
   }

   @Test
   public void tsSearchFindsPcrPackets() {
      byte[] stream = new byte[188 * 3];
      for (int i = 0; i < 3; i++) {
         packet(stream, i, 256, 90000L * (i + 1));
      }
      // A target before the first PCR gives type -1, with the first timestamp and its packet
      // offset.
      SearchResult before = seek(stream, 500000L);
      assertEquals(-1, before.type);
      assertEquals(1000000L, before.timestamp);
      assertEquals(0L, before.offset);
      // Between PCRs the offset is that of the last packet at or before the target: 2.05 s gives
      // 188, and 1.95 s gives 0 with type 0.
      assertEquals(188L, seek(stream, 2050000L).offset);
      SearchResult previous = seek(stream, 1950000L);
      assertEquals(0, previous.type);
      assertEquals(0L, previous.offset);
      // Past the last PCR: type -2, the last timestamp, and offset 564, the end of all three
      // packets.
      SearchResult after = seek(stream, 5000000L);
      assertEquals(-2, after.type);
      assertEquals(3000000L, after.timestamp);
      assertEquals(564L, after.offset);

      byte[] other = new byte[188];
      // Only PID 300 is present, so no PCR for PID 256 is found and the shared NO_TIMESTAMP result
      // is returned.
      packet(other, 0, 300, 90000L);
      ProtocolState state = new ProtocolState(256, new TimestampMapper());
      assertSame(SearchResult.NO_TIMESTAMP, state.findSeekPosition(new SeekInput(other, 0), 0L));
      // After resetBuffer, the packet buffer kept in extra has no bytes left.
      state.resetBuffer();
      assertEquals(0, ((PacketBuffer)state.extra).bytesLeft());
   }

   @Test
   public void statusLinesParseOrFail() throws Exception {
      assertEquals("HTTP/1.1 200 OK", ProtocolState.parseStatusLine("HTTP/1.1 200 OK").toString());
      assertEquals("HTTP/1.0 404 ", ProtocolState.parseStatusLine("HTTP/1.0 404").toString());
      assertEquals("HTTP/1.0 200 OK", ProtocolState.parseStatusLine("ICY 200 OK").toString());
      // Rejected lines: another version, a double space, a non-digit code, the reason joined to
      // the code, another protocol, and a two-digit code.
      for (String bad : new String[] {"HTTP/1.2 200 OK", "HTTP/1.1  200", "HTTP/1.1 2x0", "HTTP/1.1 200OK", "SIP 200 OK", "HTTP/1.1 20"}) {
         assertThrows(bad, ProtocolException.class, () -> ProtocolState.parseStatusLine(bad));
      }
   }

   @Test
   public void mapBuilderGrowsAndRefusesNullsAndDuplicates() {
      // Starts with a size argument of 1 and must still hold three pairs, added singly and from an
      // entry set.
      ProtocolState builder = new ProtocolState(1, 0);
      builder.putPair("a", 1);
      builder.putPair("b", 2);
      builder.putAllPairs(Map.<Object, Object>of("c", 3).entrySet());
      assertEquals(Map.of("a", 1, "b", 2, "c", 3), builder.buildResponse(true));
      assertThrows(NullPointerException.class, () -> builder.putPair(null, 1));
      assertThrows(NullPointerException.class, () -> builder.putPair("d", null));

      // The builder keeps taking pairs after a build; with false the later value for a key wins,
      // with true a repeated key throws.
      builder.putPair("a", 4);
      assertEquals(4, builder.buildResponse(false).get("a"));
      assertThrows(IllegalArgumentException.class, () -> builder.buildResponse(true));
   }

   @Test
   public void sparseLookupKeepsCursor() {
      ProtocolState state = new ProtocolState(new IndexedSource());
      // The lookup's entries live in data as a SparseArray and are filled directly here.
      SparseArray<Object> entries = (SparseArray<Object>)state.data;
      entries.put(0, "a");
      entries.put(10, "b");
      entries.put(20, "c");
      // Queries go forward and then back, so any kept search position must move both ways.
      assertEquals("b", state.findValueAtKey(15));
      assertEquals("c", state.findValueAtKey(99));
      assertEquals("b", state.findValueAtKey(10));
      assertEquals("a", state.findValueAtKey(-5));
   }

   @Test
   public void jsonPathPrintsEachKind() {
      // Used as a JSON path stack: data holds one descriptor or key per depth, extra holds the
      // index at each depth, and count is the depth in use.
      ProtocolState path = new ProtocolState(7, (byte)0);
      path.data = new Object[] {new ElementDescriptor(DescriptorKind.CLASS, "id", "items"), new ElementDescriptor(DescriptorKind.LIST), "key",
            PathSentinel.MARKER};
      // Only the first three levels print: a class at index 1 gives .items, its second name; a
      // list at 2 gives [2]; a key gives ['key']. The marker beyond count is skipped.
      path.extra = new int[] {1, 2, -1, -1};
      path.count = 3;
      assertEquals("$.items[2]['key']", path.toString());
   }

   /**
    * Records each bundle passed to onCreate, and saves under "created" how many it has seen.
    */
   static final class Recorder extends LifecycleCallback {
      final List<Bundle> created = new ArrayList<>();

      Recorder() {
         super(null);
      }

      @Override
      public void onCreate(Bundle saved) {
         created.add(saved);
      }

      @Override
      public void onSaveInstanceState(Bundle out) {
         out.putInt("created", created.size());
      }
   }

   @Test
   public void lifecycleCallbacksGetTheirOwnState() {
      ProtocolState fragment = new ProtocolState(0, (byte)0);
      Recorder early = new Recorder();
      Recorder late = new Recorder();
      Bundle saved = new Bundle();
      saved.putBundle("early", new Bundle());
      saved.putBundle("late", new Bundle());
      fragment.addCallback("early", early);
      fragment.dispatchCreate(saved);
      fragment.addCallback("late", late);
      assertEquals(List.of(saved.getBundle("early")), early.created);
      assertEquals(0, late.created.size());
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(List.of(saved.getBundle("late")), late.created);

      Bundle out = new Bundle();
      // saveState gives each callback its own bundle under its tag, so late's count of 1 is stored
      // under "late".
      fragment.saveState(out);
      assertEquals(1, out.getBundle("late").getInt("created"));
      // A second callback under a tag already in use throws with this message.
      IllegalArgumentException repeated = assertThrows(IllegalArgumentException.class, () -> fragment.addCallback("late", late));
      assertEquals("LifecycleCallback with tag late already added to this fragment.", repeated.getMessage());
   }
}
