package com.synetec.appintegrity.tags;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Stand-in for the maker's appintegrity library (com.synetec.appintegrity), which cannot be had:
 * a JSP tag that writes a two-column HTML table of configuration values, a header row from
 * getHeader() followed by the rows that addConfigRows() appends to getHtmlBuilder().
 */
public abstract class ConfigTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private StringBuilder mHtmlBuilder = new StringBuilder();

	protected abstract String getHeader();

	protected abstract void addConfigRows();

	protected StringBuilder getHtmlBuilder() {
		return mHtmlBuilder;
	}

	protected String getTableRow(String name, String value) {
		return "<tr><td>" + name + "</td><td>" + value + "</td></tr>";
	}

	@Override
	public int doStartTag() throws JspException {
		mHtmlBuilder = new StringBuilder("<table border=\"1\">");
		mHtmlBuilder.append("<tr><th colspan=2>").append(getHeader()).append("</th></tr>");
		addConfigRows();
		mHtmlBuilder.append("</table>");
		try {
			pageContext.getOut().write(mHtmlBuilder.toString());
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}
}
