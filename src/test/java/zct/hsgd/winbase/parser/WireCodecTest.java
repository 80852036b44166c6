/*
 * Checks ParserUtils and ResponseImpl against WireCodec from the stubserver package, in both
 * directions. Requests the app encrypts with a salt-derived key must open in WireCodec, and
 * replies WireCodec frames or seals must parse in the app. setUp stores a navigation document
 * holding the salt before any test runs. The length test edits the 32-bit length fields of a
 * framed reply in place, to show that lengths larger than the reply yield no content or file text
 * rather than a failure.
 */
package zct.hsgd.winbase.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.WireCodec;
import zct.hsgd.winbase.WinBase;

/**
 * The app's codec (ParserUtils, ResponseImpl) against the stand-in's own JDK codec: request
 * encryption, reply framing and byte order, and the reply's length checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WireCodecTest {

    private static final String SALT = "codec-test-salt";
    /**
     * The JSON holds Chinese text plus +, / and =, so the round trips cover multi-byte UTF-8 and
     * characters that have meaning in URL encoding and Base64.
     */
    private static final String JSON = "{\"user\":\"13800000001\",\"name\":\"王记 + 便利店/1=2\"}";

    @Before
    public void setUp() {
        WinBase.setApplication(ApplicationProvider.getApplicationContext());
        // ResponseImpl takes the key from the stored navigation document's salt.
        NaviHelper.getInstance(WinBase.getApplicationContext()).saveNaviModel("{\"salt\":\"" + SALT + "\"}");
    }

    @Test
    public void requestsOpenOnTheServer() {
        // Both sides derive the key from the same salt. The app encrypts and WireCodec opens the
        // result, once in the URL-encoded form and once in plain Base64.
        byte[] key = ParserUtils.getInfoKey(SALT);
        assertEquals(JSON, WireCodec.openParam(ParserUtils.encryptWithBase64(JSON, key), WireCodec.infoKey(SALT)));
        assertEquals(JSON, WireCodec.openBase64(ParserUtils.encryptWithBase64NoUrlEncode(JSON, key),
                WireCodec.infoKey(SALT)));
        // decryptWithBase64 also reads back the form that encryptWithBase64 produces.
        assertEquals(JSON, ParserUtils.decryptWithBase64(ParserUtils.encryptWithBase64(JSON, key).getBytes(), key));
    }

    @Test
    public void serverRepliesParse() {
        byte[] key = WireCodec.infoKey(SALT);
        // A framed reply of type 399 with an error code, content and file text parses back into
        // each field when the expected type matches.
        ResponseImpl reply = parse(WireCodec.frame(399, 102100, JSON, "file text", key), 399);
        assertEquals(399, reply.mType);
        assertEquals(102100, reply.mError);
        assertEquals(JSON, reply.mContent);
        assertEquals("file text", reply.mFile);
        assertEquals(JSON, ParserUtils.decryptWithoutBase64(WireCodec.seal(JSON, key), ParserUtils.getInfoKey(SALT)));

        Response navi = new Response();
        // The navigation reply is sealed with WireCodec's navigation key, not the salt-derived
        // one, and doParseringNavi opens it.
        navi.doParseringNavi(WireCodec.seal(JSON, WireCodec.naviKey()));
        assertEquals(JSON, navi.mContent);
    }

    @Test
    public void lengthFieldsAreChecked() {
        byte[] key = WireCodec.infoKey(SALT);
        // The shortest reply (no content, no file) still carries its error code.
        ResponseImpl refused = parse(WireCodec.frame(102, 102100, null, null, key), 102);
        assertEquals(102, refused.mType);
        assertEquals(102100, refused.mError);
        assertNull(refused.mContent);

        // Lengths beyond the reply are refused, not allocated.
        byte[] good = WireCodec.frame(102, 0, JSON, "file", key);
        // The content length is the 4-byte int at offset 6. ByteBuffer reads big-endian by
        // default, which matches the frame's byte order.
        int contentLength = ByteBuffer.wrap(good, 6, 4).getInt();
        byte[] longContent = good.clone();
        // With Integer.MAX_VALUE written as the content length, parsing leaves mContent null.
        ByteBuffer.wrap(longContent).putInt(6, Integer.MAX_VALUE);
        assertNull(parse(longContent, 102).mContent);

        byte[] longFile = good.clone();
        // The file length field follows the content, at offset 10 plus the content length. An
        // oversized value there keeps the parsed content but leaves mFile null.
        ByteBuffer.wrap(longFile).putInt(10 + contentLength, Integer.MAX_VALUE);
        ResponseImpl fileCut = parse(longFile, 102);
        assertEquals(JSON, fileCut.mContent);
        assertNull(fileCut.mFile);

        // Parsing the same valid reply while expecting type 103 sets mError to 1 and reads no
        // content.
        ResponseImpl otherType = parse(good, 103);
        assertEquals(1, otherType.mError);
        assertNull(otherType.mContent);
    }

    private static ResponseImpl parse(byte[] bytes, int type) {
        ResponseImpl impl = new ResponseImpl();
        impl.doParsering(bytes, type);
        return impl;
    }
}
