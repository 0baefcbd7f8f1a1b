/*
 * Lets text-writing code be handed a ServletOutputStream while everything still ends up in one
 * Writer. Character output (print, println) goes straight to a PrintWriter. Raw bytes from write()
 * are collected in a BufferedFileOutputStreamImpl held in the shared buffer field. Before any
 * character output, and on flush or close, those bytes are decoded with the given encoding and
 * written to the same PrintWriter. Access to buffer is synchronized on this, so only one buffer
 * exists at a time.
 */
package com.coremedia.objectserver.web;

import com.coremedia.io.BufferedFileOutputStream;
import com.coremedia.io.WriterOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.ServletOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class WritingServletOutputStream extends ServletOutputStream {
	/**
	 * 50 * 1024 = 51200; the two-argument constructor passes this to every buffer's superclass
	 * constructor.
	 */
	protected static final int DEFAULT_BUFFER_THRESHOLD = 50 * 1024;
	private BufferedFileOutputStreamImpl buffer;
	private final String encoding;
	private final PrintWriter out;
	private final int bufferThreshold;
	private static final Log LOG = LogFactory.getLog(WritingServletOutputStream.class);

	public WritingServletOutputStream(Writer out, String encoding) {
		this(out, encoding, DEFAULT_BUFFER_THRESHOLD);
	}

	public WritingServletOutputStream(Writer out, String encoding, int bufferThreshold) {
		// An existing PrintWriter is reused as is; any other Writer is wrapped in a new one.
		if (out instanceof PrintWriter) {
			this.out = (PrintWriter) out;
		} else {
			this.out = new PrintWriter(out);
		}
		this.encoding = encoding;
		this.bufferThreshold = bufferThreshold;
	}

	public void print(boolean b) throws IOException {
		// Pending bytes are emitted first so output keeps call order: write(bytes) followed by
		// print("x") puts the decoded bytes before "x".
		flushBytes();
		this.out.print(b);
	}

	public void print(char c) throws IOException {
		flushBytes();
		this.out.print(c);
	}

	public void print(int i) throws IOException {
		flushBytes();
		this.out.print(i);
	}

	public void print(long l) throws IOException {
		flushBytes();
		this.out.print(l);
	}

	public void print(float f) throws IOException {
		flushBytes();
		this.out.print(f);
	}

	public void print(double d) throws IOException {
		flushBytes();
		this.out.print(d);
	}

	public void println() throws IOException {
		flushBytes();
		this.out.println();
	}

	public void println(String s) throws IOException {
		flushBytes();
		this.out.println(s);
	}

	public void println(boolean b) throws IOException {
		flushBytes();
		this.out.println(b);
	}

	public void println(char c) throws IOException {
		flushBytes();
		this.out.println(c);
	}

	public void println(int i) throws IOException {
		flushBytes();
		this.out.println(i);
	}

	public void println(long l) throws IOException {
		flushBytes();
		this.out.println(l);
	}

	public void println(float f) throws IOException {
		flushBytes();
		this.out.println(f);
	}

	public void println(double d) throws IOException {
		flushBytes();
		this.out.println(d);
	}

	public void print(String str) throws IOException {
		flushBytes();
		this.out.write(str);
	}

	/**
	 * Bytes only accumulate here. They reach the writer at the next print, println, flush or
	 * close.
	 */
	public void write(byte[] b) throws IOException {
		getOrCreateBuffer().write(b);
	}

	public void write(int b) throws IOException {
		getOrCreateBuffer().write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		getOrCreateBuffer().write(b, off, len);
	}

	/**
	 * writes down all potential buffers
	 */
	public void flush() throws IOException {
		flushBytes();
		this.out.flush();
	}

	/**
	 * close the stream. First the data will be written down, if appropriate
	 */
	public void close() throws IOException {
		flush();
		this.out.close();
	}
	
	private void flushBytes() throws IOException {
		synchronized (this) {
			if (buffer != null) {
				// The buffer is closed before its contents are copied out, then discarded so the
				// next write starts a fresh one.
				buffer.close();
				// Bytes are decoded with the encoding given at construction and written into the
				// same PrintWriter.
				buffer.flushTo(new WriterOutputStream(out, encoding));
			}
			buffer = null;
		}
	}

	private BufferedFileOutputStreamImpl getOrCreateBuffer() {
		BufferedFileOutputStreamImpl result = null;
		synchronized (this) {
			if (buffer == null) {
				buffer = new BufferedFileOutputStreamImpl();
			}
			result = buffer;
		}
		return result;
	}

	private class BufferedFileOutputStreamImpl extends BufferedFileOutputStream {		

		public BufferedFileOutputStreamImpl() {
			super(bufferThreshold);
		}

		protected File createFile() {
			try {
				// The temp file goes in the default temp directory. An IOException is rethrown
				// unchecked because this overriding method declares no checked exceptions.
				File result = File.createTempFile(WritingServletOutputStream.class.getName(), ".buffer");
				if (LOG.isDebugEnabled()) LOG.debug("Created temp file " + result);
				return result;
			} catch (IOException e) {
				throw new RuntimeException("Error creating buffer file", e);
			}
		}

		protected void deleteFile(File file) {
			// A failed delete is only logged as a warning and does not stop the stream.
			if (!file.delete()) {
				if (LOG.isWarnEnabled()) LOG.warn("Could not delete " + file + ". Ignoring");
			}
			if (LOG.isDebugEnabled()) LOG.debug("Removed temp file " + file);
		}
	}
}
