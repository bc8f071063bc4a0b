/*
 * Loads banned words from a file into a character trie and scans text against it. At each start
 * position the trie is walked as far as the input allows, keeping the longest word that ends on
 * the way. isContainWord stops at the first hit, and replaceFilterWord skips past each hit. A read
 * error is logged, and the filter keeps only the words read before it.
 */
package com.taldatec.logicserver.util.inputfilter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 屏蔽字过滤：名字屏蔽字（wordfilter/name.txt）和聊天屏蔽字（wordfilter/chat.txt），
 * 文件在工作目录下，UTF-8，每行一个词，//开头为注释。匹配不区分大小写，同一位置取最长的词。
 */
public class WordFilter {
	protected static final Logger logger = LoggerFactory.getLogger(WordFilter.class);

	/** 名字屏蔽字（角色名、帮派名） */
	public static WordFilter WordFilter_Name = newWordFilter("wordfilter/name.txt");
	/** 聊天屏蔽字（聊天、邮件、帮派留言） */
	public static WordFilter WordFilter_Chat = newWordFilter("wordfilter/chat.txt");

	/** 屏蔽字树的根 */
	private final Node root = new Node();

	/**
	 * 重新读取屏蔽字文件，新实例整体替换旧实例
	 */
	public static void reload() {
		// The static fields are reassigned to fresh instances rather than changed in place, so a
		// caller already holding the old filter keeps a whole trie.
		WordFilter_Name = newWordFilter("wordfilter/name.txt");
		WordFilter_Chat = newWordFilter("wordfilter/chat.txt");
	}

	public static WordFilter newWordFilter(String fileName) {
		WordFilter wordFilter = new WordFilter();
		int count = 0;
		// Decodes as UTF-8 whatever the platform default is; a relative name resolves against the
		// working directory.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
			String temp = null;
			while ((temp = br.readLine()) != null) {
				temp = temp.trim();
				// Lines are trimmed first, so indented comments and blank lines are skipped and
				// words lose surrounding spaces.
				if (!temp.startsWith("//") && temp.length() > 0) {
					wordFilter.addWord(temp);
					count++;
				}
			}
		} catch (Exception e) {
			logger.error("读取屏蔽字文件出现异常：" + fileName, e);
		}
		logger.info("屏蔽字加载：" + fileName + " 共" + count + "个");
		return wordFilter;
	}

	private void addWord(String word) {
		Node node = root;
		for (int i = 0; i < word.length(); i++) {
			// Lowercasing here and in matchLength makes matching case-insensitive.
			char c = Character.toLowerCase(word.charAt(i));
			Node next = node.children.get(c);
			if (next == null) {
				next = new Node();
				node.children.put(c, next);
			}
			node = next;
		}
		node.end = true;
	}

	/**
	 * 从start开始匹配到的最长屏蔽字长度，没有返回0
	 */
	private int matchLength(String s, int start) {
		Node node = root;
		int length = 0;
		// The walk continues past an end node. Example: with words "ab" and "abc", input "abcd"
		// from 0 gives 3.
		for (int i = start; i < s.length(); i++) {
			node = node.children.get(Character.toLowerCase(s.charAt(i)));
			if (node == null) {
				break;
			}
			if (node.end) {
				length = i - start + 1;
			}
		}
		return length;
	}

	/**
	 * 是否包含屏蔽字
	 */
	public boolean isContainWord(String s) {
		// An empty string has no start positions and returns false.
		for (int i = 0; i < s.length(); i++) {
			if (matchLength(s, i) > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 把屏蔽字的每个字符替换为r，如replaceFilterWord("abc", "*")中屏蔽字"bc"替换后为"a**"
	 */
	public String replaceFilterWord(String s, String r) {
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			int length = matchLength(s, i);
			if (length > 0) {
				// Writes one copy of r per matched character. Example: word "bc" with "*" turns
				// "abcbc" into "a****".
				for (int j = 0; j < length; j++) {
					sb.append(r);
				}
				// Jumping past the whole match means no new match starts inside a span already
				// masked.
				i += length;
			} else {
				sb.append(s.charAt(i));
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Trie node whose children are keyed by lowercased char; end marks that a word finishes here.
	 */
	private static class Node {
		private final Map<Character, Node> children = new HashMap<Character, Node>();
		private boolean end;
	}
}
