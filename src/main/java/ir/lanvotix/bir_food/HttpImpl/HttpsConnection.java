/*
 * Sends one HTTP/1.1 GET over a BouncyCastle TLS stream and returns the raw reply as text, headers
 * included. The constructor splits an https URL into host and route, connect opens the socket and
 * runs the handshake with HttpTlsClient, and doGetRequest writes the request and reads until the
 * input ends. The state field enforces that order: connect works only from INITIAL, and
 * doGetRequest only after connect has succeeded.
 */
package ir.lanvotix.bir_food.HttpImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

public class HttpsConnection {
    private Socket socket;
    private String route;
    private String host;
    private TlsClientProtocol clientProtocol;
    private boolean isSSL = false;

    private static final int INITIAL = 0;
    private static final int CONNECTED = 1;
    private static final int NOT_REACH = 2;
    private static final int DONE = 3;
    private int state = INITIAL;

    private static String CRLF = "\r\n";

    public HttpsConnection(String urlString) {
        if (urlString.startsWith("https://")) {
            isSSL = true;
            String arrStr[] = urlString.substring(8).split("/");
            this.host = arrStr[0].trim();
            // The route is the path after the host, or "/" when the URL has none.
            this.route = arrStr.length > 1 ? "" : "/";
            for (int i = 1; i < arrStr.length; i++)
                this.route += "/" + arrStr[i].trim();

        } else if (urlString.startsWith("http://")) {
            throw new IllegalArgumentException("this class just support https");
        } else
            throw new IllegalArgumentException("protocol exception ! must start with http(s)");

    }

    public synchronized void connect() throws IOException {
        if (state != INITIAL)
            throw new IllegalStateException("this connection burned!");
        InetSocketAddress socketAddress = new InetSocketAddress("server.example", 443);
        socket = new Socket();
        socket.connect(socketAddress);
        clientProtocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), new SecureRandom());
        try {
            clientProtocol.connect(new HttpTlsClient(host));
            state = CONNECTED;
        } catch (IOException e) {
            // A failed handshake leaves the object in NOT_REACH, so connect and doGetRequest both
            // throw if called on it again.
            state = NOT_REACH;
            throw e;
        }
    }

    public synchronized String doGetRequest() throws IOException {


        if (state != CONNECTED) {
            throw new IllegalArgumentException("request in bad state");
        }

        OutputStreamWriter out = new OutputStreamWriter(clientProtocol.getOutputStream());

        String rawHeader = "GET " + route + " HTTP/1.1" + CRLF;
        rawHeader += "Host: " + host + CRLF;
        // Connection: close asks the server to end the stream after the reply, and the end of the
        // stream is what stops the read loop below.
        rawHeader += "Connection: close" + CRLF;

        rawHeader += CRLF;

        try {
            out.write(rawHeader);
            out.flush();
        } catch (IOException e) {
            state = NOT_REACH;
            throw e;
        }

        byte[] response = new byte[0];
        InputStream in = clientProtocol.getInputStream();

        byte[] buff = new byte[200];
        int totalRead = 0;
        // keeps reading while full buffers arrive, growing the response as needed
        while (true) {
            int read = readFully(buff, in);
            int newTotal = totalRead + read;
            if (newTotal > response.length) {
                // The buffer grows by 2000 bytes whenever the next chunk would not fit. For
                // example, after ten full 200-byte chunks totalRead is 2000, so the eleventh chunk
                // grows the buffer to 4000.
                byte[] temp = new byte[response.length + 2000];
                System.arraycopy(response, 0, temp, 0, totalRead);
                response = temp;
            }
            System.arraycopy(buff, 0, response, totalRead, read);
            // A chunk shorter than 200 bytes means the stream ended or a read failed, so the reply
            // is returned, decoded with the platform default charset.
            if (read != buff.length) {
                return new String(response, 0, newTotal);
            }
            totalRead = newTotal;
        }
    }

    private int readFully(byte[] buffer, InputStream in) {
        int start = 0;
        try {
            while (start < buffer.length) {
                int read;
                read = in.read(buffer, start, (buffer.length - start));
                // The count read so far is returned here, so it can be smaller than the buffer
                // length.
                if (read <= 0) return start;
                start += read;
            }
        } catch (IOException e) {
            // a read error ends the read with what was received so far
        }

        return start;
    }
}
