/*
 * Runs Main with two input lines in place of System.in and captures System.out. It checks that
 * text from IP 1 crosses both routers to IP 10, and that destination 99 gets the usage message.
 */
package br.ixvedor.di.redes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

    @Test
    public void textCrossesBothRoutersAndMalformedLineGetsUsage() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("1 10 ola mundo\n1 99 fora\n".getBytes()));
            System.setOut(new PrintStream(printed, true));
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String[] lines = printed.toString().split("\n");
        assertEquals("IP = 10 recebeu de 1: ola mundo", lines[0]);
        assertTrue(lines[1].startsWith("Uso:"));
        assertEquals(2, lines.length);
    }
}
