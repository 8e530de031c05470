/*
 * Writes requests and replies as JSON trees and reads them back, using one Jackson mapper set up
 * in the constructor. Out builds an ObjectNode for either direction, and getMessage turns it into
 * bytes. RequestIn and ReplyIn parse the body once when they are created and then read fields from
 * that tree. Both of them go through convert and the shared mapper, so a change to the mapper
 * settings affects all traffic in both directions.
 */
package me.andpay.ti.lnk.protocol.json;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import me.andpay.ti.lnk.protocol.ProtocolFactory;
import me.andpay.ti.lnk.protocol.ProtocolFactorySelector;
import me.andpay.ti.lnk.protocol.ReplyHeader;
import me.andpay.ti.lnk.protocol.ReplyInProtocol;
import me.andpay.ti.lnk.protocol.ReplyOutProtocol;
import me.andpay.ti.lnk.protocol.RequestHeader;
import me.andpay.ti.lnk.protocol.RequestInProtocol;
import me.andpay.ti.lnk.protocol.RequestOutProtocol;
import me.andpay.ti.lnk.protocol.SimpleException;
import me.andpay.ti.lnk.rpc.client.RemoteRuntimeException;
import me.andpay.ti.lnk.transport.Message;

/**
 * The JSON protocol. A request is {"header":{...},"args":[...]}; a reply is {"header":{...}}
 * plus "ret", "exception" (className, message, stackTrace) or "simpleException". Arguments and
 * returns are read back as the types the method declares. It is the only protocol, so it also
 * selects itself for any JSON content type (or none).
 */
public class JsonProtocolFactory implements ProtocolFactory, ProtocolFactorySelector {

	/**
	 * Set on every message Out produces; select accepts it because it contains "json".
	 */
	public static final String CONTENT_TYPE = "application/json; charset=utf-8";

	/**
	 * One mapper for every protocol object this factory makes; the inner classes reach it through
	 * the enclosing instance.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	public JsonProtocolFactory() {
		// Unknown fields are ignored, so a peer may send header or exception fields that this
		// side's classes lack.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Floats are read as BigDecimal, and the exact node factory keeps their scale, so 0.10
		// stays 0.10 rather than becoming a double or 0.1.
		mapper.configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, true);
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		mapper.setNodeFactory(JsonNodeFactory.withExactBigDecimals(true));
	}

	public ProtocolFactory select(String contentType) {
		// A null content type counts as JSON, and so does any string containing "json", such as
		// "application/json"; anything else throws.
		if (contentType == null || contentType.contains("json")) {
			return this;
		}
		throw new IllegalArgumentException("Unsupported contentType=[" + contentType + "].");
	}

	public RequestOutProtocol newRequestOutProtocol() {
		// Requests and replies share one writer class, and each call gets a new, empty tree.
		return new Out();
	}

	public RequestInProtocol newRequestInProtocol(Message request) {
		return new RequestIn(request);
	}

	public ReplyOutProtocol newReplyOutProtocol() {
		return new Out();
	}

	public ReplyInProtocol newReplyInProtocol(Message reply) {
		return new ReplyIn(reply);
	}

	/**
	 * Both a missing node and a JSON null give null. Any other node is converted to the full
	 * generic type, so a List<Long> parameter gets Long elements rather than untyped values.
	 */
	private Object convert(JsonNode node, Type type) {
		if (node == null || node.isNull()) {
			return null;
		}
		return mapper.convertValue(node, mapper.getTypeFactory().constructType(type));
	}

	private class Out implements RequestOutProtocol, ReplyOutProtocol {

		/**
		 * The tree being built; a second writeHeader replaces the first, because set overwrites
		 * the field.
		 */
		private final ObjectNode root = mapper.createObjectNode();

		public void writeHeader(RequestHeader header) {
			root.set("header", mapper.valueToTree(header));
		}

		public void writeHeader(ReplyHeader header) {
			root.set("header", mapper.valueToTree(header));
		}

		public void writeArgs(Method method, Object[] args) {
			// "args" is always present in a request, written as [] when args is null.
			ArrayNode array = root.putArray("args");
			if (args != null) {
				for (Object arg : args) {
					array.add(mapper.<JsonNode>valueToTree(arg));
				}
			}
		}

		public void writeRetObject(Method method, Type returnType, Object retObj) {
			// The return type is not written; the reader converts using its own method's generic
			// return type.
			root.set("ret", mapper.valueToTree(retObj));
		}

		public void writeException(Throwable e) {
			// Each frame is written with the short keys c (class), m (method), f (file, possibly
			// null) and l (line), which readException reads back.
			ObjectNode ex = root.putObject("exception");
			ex.put("className", e.getClass().getName());
			ex.put("message", e.getMessage());
			ArrayNode frames = ex.putArray("stackTrace");
			for (StackTraceElement element : e.getStackTrace()) {
				frames.addObject().put("c", element.getClassName()).put("m", element.getMethodName())
						.put("f", element.getFileName()).put("l", element.getLineNumber());
			}
		}

		public void writeSimpleException(SimpleException e) {
			root.set("simpleException", mapper.valueToTree(e));
		}

		/**
		 * Encodes the tree as it stands now, so calling this again after more writes yields a new
		 * message that contains them.
		 */
		public Message getMessage() {
			Message message = new Message();
			message.setContentType(CONTENT_TYPE);
			try {
				message.setBody(mapper.writeValueAsBytes(root));
			} catch (IOException e) {
				// Wrapped as unchecked because the protocol interfaces declare no checked
				// exceptions.
				throw new RuntimeException("Fail to write json message.", e);
			}
			return message;
		}
	}

	/**
	 * Parses the whole body up front, so a body that is not JSON fails in the constructor, before
	 * any read.
	 */
	private class In {

		protected final JsonNode root;

		In(Message message) {
			try {
				root = mapper.readTree(message.getBody());
			} catch (IOException e) {
				throw new RuntimeException("Fail to read json message.", e);
			}
		}

		protected <T> T header(Class<T> type) {
			// Jackson's convertValue returns null for a null source, so a body without "header"
			// gives a null header.
			return mapper.convertValue(root.get("header"), type);
		}
	}

	private class RequestIn extends In implements RequestInProtocol {

		RequestIn(Message message) {
			super(message);
		}

		public RequestHeader readHeader() {
			return header(RequestHeader.class);
		}

		/**
		 * Loops over the method's declared parameters, not over the sent array. Extra sent values
		 * are ignored, and positions past the end become null: for a two-parameter method and args
		 * [5], the result is {5, null}.
		 */
		public Object[] readArgs(Method method) {
			Type[] types = method.getGenericParameterTypes();
			JsonNode args = root.get("args");
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				values[i] = convert(args == null ? null : args.get(i), types[i]);
			}
			return values;
		}
	}

	private class ReplyIn extends In implements ReplyInProtocol {

		ReplyIn(Message message) {
			super(message);
		}

		public ReplyHeader readHeader() {
			return header(ReplyHeader.class);
		}

		public Object readRetObject(Method method) {
			// Checks the raw return type, so a void method never reads "ret".
			if (method.getReturnType() == void.class) {
				return null;
			}
			return convert(root.get("ret"), method.getGenericReturnType());
		}

		/**
		 * Rebuilds the exception by reflection, using its class's no-arg constructor when the
		 * message is absent or null and its String constructor otherwise. When the class is not
		 * loadable here or lacks that constructor, a RemoteRuntimeException carrying "className:
		 * message" is used instead. Either way, the sent frames then replace the local stack
		 * trace.
		 */
		public Throwable readException() {
			JsonNode ex = root.get("exception");
			String className = ex.path("className").asText();
			String message = ex.path("message").asText(null);
			Throwable e;
			try {
				// A class that is not a Throwable makes asSubclass throw ClassCastException, which
				// also leads to the fallback.
				Class<? extends Throwable> clazz = Class.forName(className).asSubclass(Throwable.class);
				if (message == null) {
					e = clazz.getConstructor().newInstance();
				} else {
					Constructor<? extends Throwable> con = clazz.getConstructor(String.class);
					e = con.newInstance(message);
				}
			} catch (Exception reflectError) {
				e = new RemoteRuntimeException(className + ": " + message);
			}
			JsonNode frames = ex.path("stackTrace");
			StackTraceElement[] trace = new StackTraceElement[frames.size()];
			for (int i = 0; i < trace.length; i++) {
				JsonNode f = frames.get(i);
				trace[i] = new StackTraceElement(f.path("c").asText(), f.path("m").asText(),
						f.path("f").isNull() ? null : f.path("f").asText(), f.path("l").asInt());
			}
			e.setStackTrace(trace);
			return e;
		}

		public SimpleException readSimpleException() {
			return mapper.convertValue(root.get("simpleException"), SimpleException.class);
		}
	}
}
