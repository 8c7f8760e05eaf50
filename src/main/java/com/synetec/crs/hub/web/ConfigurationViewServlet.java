package com.synetec.crs.hub.web;

import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.common.util.XStreamUtils;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.RequestorContext;
import com.synetec.crs.hub.svc.api.CRSServiceFinder;
import com.synetec.crs.hub.svc.api.IHubServices;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * The hub's view endpoint, called by the client's DefaultConfigurationViewProvider:
 * <pre>
 * GET /view?environment=..&amp;module=..&amp;version=..&amp;server=..&amp;jvm=..[&amp;mode=AUDITABLE][&amp;build=..]
 * </pre>
 * answers the requester's configuration view as XStream XML. A request that fails is answered
 * with a view whose loadErrorMsg holds the reason. With mode=AUDITABLE the view served is also
 * recorded as a snapshot of the module build.
 */
public class ConfigurationViewServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static Logger _logger = Logger.getLogger(ConfigurationViewServlet.class);

	public static final String AUDITABLE_MODE = "AUDITABLE";

	/**
	 * Loads the hub's context now, so a broken one fails the start.
	 */
	@Override
	public void init() throws ServletException {
		CRSServiceFinder.initApplicationContext();
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ConfigurationView view;
		try {
			RequestorContext context = new RequestorContext(new Context(request.getParameter("environment"),
					request.getParameter("module"), request.getParameter("server"), request.getParameter("jvm")),
					request.getParameter("version"), request.getParameter("build"));
			IHubServices hubServices = CRSServiceFinder.getHubServices();
			view = hubServices.getConfigurationView(context);
			if (AUDITABLE_MODE.equalsIgnoreCase(request.getParameter("mode"))) {
				hubServices.createConfigurationViewSnapshot(view);
			}
		} catch (RuntimeException e) {
			_logger.warn("Unable to serve view for: " + request.getQueryString(), e);
			view = new ConfigurationView();
			view.setLoadErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		response.setContentType("application/xml");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(XStreamUtils.toXML(view));
	}
}
