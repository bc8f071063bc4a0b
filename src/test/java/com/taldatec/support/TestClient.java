package com.taldatec.support;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import com.google.protobuf.MessageLite;

/**
 * A game client on the socket port: frames requests with a rising sequence and reads the replies up to the
 * confirmation, the frame that carries the request's own id.
 */
public class TestClient implements AutoCloseable {

	/** One frame from the server. */
	public static class Frame {
		public final int id;
		public final int sequence;
		public final byte[] body;

		Frame(int id, int sequence, byte[] body) {
			this.id = id;
			this.sequence = sequence;
			this.body = body;
		}
	}

	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private int sequence;

	public TestClient() throws IOException {
		socket = new Socket("127.0.0.1", GameServer.GAME_PORT);
		socket.setSoTimeout(20000);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
	}

	/** Sends a request and returns every frame up to and including its confirmation. */
	public List<Frame> request(int id, MessageLite body) throws IOException {
		send(id, body);
		List<Frame> frames = new ArrayList<Frame>();
		Frame f;
		// Frames the server pushes before the confirmation are kept in the list; if none arrives,
		// read times out after 20 s.
		do {
			f = read();
			frames.add(f);
		} while (f.id != id);
		return frames;
	}

	public void send(int id, MessageLite body) throws IOException {
		byte[] b = body == null ? new byte[0] : body.toByteArray();
		// The length counts the three header ints after it plus the body: a 5-byte body gives 17,
		// a null body 12.
		out.writeInt(12 + b.length);
		out.writeInt(id);
		out.writeInt(++sequence);
		// The fourth header int is always 0 on send; read skips it.
		out.writeInt(0);
		out.write(b);
		out.flush();
	}

	public Frame read() throws IOException {
		int len = in.readInt();
		int id = in.readInt();
		int seq = in.readInt();
		in.readInt();
		byte[] body = new byte[len - 12];
		in.readFully(body);
		return new Frame(id, seq, body);
	}

	/** The body of the first frame with this id, or null. */
	public static byte[] find(List<Frame> frames, int id) {
		for (Frame f : frames) {
			if (f.id == id) {
				return f.body;
			}
		}
		return null;
	}

	public boolean isClosedByServer() {
		try {
			// The 5 s timeout stays for all later reads; a timeout, like end of stream, returns
			// true.
			socket.setSoTimeout(5000);
			return in.read() < 0;
		} catch (IOException e) {
			return true;
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
