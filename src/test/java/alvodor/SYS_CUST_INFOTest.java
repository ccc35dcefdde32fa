/*
 * Pins SYS_CUST_INFO's serialized form, a 68-byte little-endian record with each field at a fixed
 * offset, and checks that equals compares the name byte by byte.
 */
package alvodor;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class SYS_CUST_INFOTest {

    /**
     * Each field gets a value with distinct bytes, so a field written at the wrong offset or in
     * big-endian order fails a check. extraData[14] is expected at offset 67, the last byte, which
     * puts extraData[0] at 53.
     */
    private static SYS_CUST_INFO record() {
        SYS_CUST_INFO info = new SYS_CUST_INFO();
        info.sysCode = 0x01020304;
        info.accountFlag = -2;
        info.custName = "ABCDEFGH".getBytes();
        info.creditLevel = 0x11223344;
        info.balanceClass = 7;
        info.riskFlag = 5;
        info.lockFlag = 6;
        info.pageCount = (short) 0xBEEF;
        info.extFlag = 9;
        info.extraData[14] = 42;
        return info;
    }

    @Test
    public void encodesEachFieldAtItsOffsetLittleEndian() {
        byte[] bytes = record().ToByteArray();
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(68, bytes.length);
        // sysCode 0x01020304 must come out lowest byte first: 4, 3, 2, 1.
        assertArrayEquals(new byte[] {4, 3, 2, 1}, java.util.Arrays.copyOfRange(bytes, 0, 4));
        assertEquals(-2, buffer.getInt(28));
        assertEquals("ABCDEFGH", new String(bytes, 32, 8));
        assertEquals(0x11223344, buffer.getInt(40));
        assertEquals(7, buffer.getInt(44));
        assertEquals(5, bytes[48]);
        assertEquals(6, bytes[49]);
        // 0xBEEF cast to short is negative (-16657), so it is compared as a short read back from
        // offset 50.
        assertEquals((short) 0xBEEF, buffer.getShort(50));
        assertEquals(9, bytes[52]);
        assertEquals(42, bytes[67]);
    }

    @Test
    public void equalsComparesEveryNameByte() {
        // After the change only the eighth and last name byte differs, so equals must check all 8
        // bytes of custName, not a prefix.
        SYS_CUST_INFO copy = record().clone();
        assertTrue(record().equals(copy));
        copy.custName[7] = 'x';
        assertFalse(record().equals(copy));
    }
}
