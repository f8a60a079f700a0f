/*
 * Builds download URLs for export files and serves those files back over HTTP GET.
 * getExportLocation picks and creates the directory, getSimpleURL puts an encoded file name under
 * PATH, and doGet takes the name back out of the path info and looks it up in that same directory.
 * Both ends share PATH and EXPORT_FILE, so changing either changes every URL handed out.
 */
package com.obviro.nvs.servlet;

import com.caucho.services.server.ServiceContext;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the files that exports write under {@link #getExportLocation()}, at
 * the URLs that {@link #getSimpleURL(String, String)} hands back to callers:
 * <code>/netview/Resource/&lt;action&gt;/&lt;file&gt;</code>.
 */
public class ResourceServlet extends HttpServlet {

	/**
	 * @see java.io.Serializable#serialVersionUID
	 */
	private static final long serialVersionUID = 4040256478377815611L;

	/** The path the servlet is mapped at, below the web application. */
	static final String PATH = "/netview/Resource";

	/** The action that serves an exported file. */
	static final String EXPORT_FILE = "exportFile";

	/**
	 * @return the directory that exports write their files to: the host's report directory
	 *         (<code>&lt;oware.home&gt;/temp/reportfw</code>, where the CSV and PDF report jobs
	 *         write), or a temporary one when the host's home is not set
	 */
	public static String getExportLocation() {
		// The location is worked out again on every call, so a change to oware.home takes effect
		// on the next call, and mkdirs recreates a directory that was removed in between.
		final String home = System.getProperty("oware.home");
		final File dir = home != null ? new File(home, "temp" + File.separator + "reportfw")
				: new File(System.getProperty("java.io.tmpdir"), "nvs-export");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * Returns the URL at which this servlet serves the file for the action:
	 * absolute when a caller's request is being served, else relative to the
	 * server.
	 * 
	 * @param action
	 *            the action, e.g. <code>exportFile</code>
	 * @param file
	 *            the file's name
	 * @return the URL
	 */
	public static String getSimpleURL(final String action, final String file) {
		// Staying empty gives a server-relative URL such as /netview/Resource/exportFile/a.csv.
		String base = "";
		final ServletRequest request = ServiceContext.getContextRequest();
		if (request instanceof HttpServletRequest) {
			final HttpServletRequest req = (HttpServletRequest) request;
			base = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort()
					+ req.getContextPath();
		}
		try {
			// URLEncoder does form encoding, which turns spaces into '+', so replacing '+' with
			// %20 gives path encoding: "my report.csv" becomes my%20report.csv. A literal '+' was
			// already encoded as %2B, so the replace leaves it alone.
			return base + PATH + "/" + action + "/" + URLEncoder.encode(file, "UTF-8").replace("+", "%20");
		} catch (final UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void doGet(final HttpServletRequest req, final HttpServletResponse resp)
			throws ServletException, IOException {
		// The path info is the decoded part after PATH, e.g. /exportFile/my report.csv, and it is
		// null when the request stops at PATH itself. Any other action also answers 404.
		final String path = req.getPathInfo();
		final String prefix = "/" + EXPORT_FILE + "/";
		if (path == null || !path.startsWith(prefix)) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Unknown resource");
			return;
		}
		final String name = path.substring(prefix.length());
		final File file = new File(getExportLocation(), name);
		// only plain names inside the export location are served
		if (name.isEmpty() || !file.getName().equals(name) || !file.isFile()) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No such file: " + name);
			return;
		}
		// The file is sent as a download under its own name, and the length is taken from the file
		// before its bytes are copied.
		resp.setContentType("application/octet-stream");
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
		resp.setContentLengthLong(file.length());
		Files.copy(file.toPath(), resp.getOutputStream());
	}
}
