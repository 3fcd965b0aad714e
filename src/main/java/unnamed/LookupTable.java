package unnamed;

/**
 * The HTML tags an HtmlDocument knows, by index: 14-19 are the headings, 28-47 start a block of
 * their own; FontVariant copies the font tags (9-11, 13-20, 24, 26, 27, 64).
 */
final class LookupTable {
	static final String[] entries = {
		"a", "img", "br", "head", "html", "body", "span", "font", "meta", // 0
		"b", "i", "u", "link", "strong", // 9
		"h1", "h2", "h3", "h4", "h5", "h6", // 14
		"em", "style", "script", "base", "small", "abbr", "big", "tt", // 20
		"p", "div", "ul", "ol", "li", "hr", "table", "tr", "td", "th", // 28
		"blockquote", "pre", "dl", "dt", "dd", "center", "address", "form", "caption", "title", // 38
		"acronym", "cite", "dfn", "q", "samp", "var", "sub", "sup", // 48
		"input", "select", "option", "textarea", "label", "map", "area", "object", // 56
		"code" // 64
	};
}
