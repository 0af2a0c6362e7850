/*
 * Text and view helpers. They cover a typeface factory left to subclasses, choosing the font
 * nearest regular weight, naming location granularities, finding the saved-state owner among a
 * view's ancestors, and locating a text offset inside a rectangle on one layout line.
 * getOffsetForHorizontal fills left and right edges for each character and splits the line into
 * bidi runs. It then visits the runs in order or in reverse, narrows each run to the rectangle
 * with a binary search, and offers segments from the segment finder to the matcher until one is
 * accepted.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.View;
import android.view.ViewParent;

import com.telririx.svxconnect.poc.R;

import java.text.Bidi;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TextRangeUtils {
	
	public TextRangeUtils() {
		new ConcurrentHashMap();
	}
	
	public abstract Typeface createTypeface(Context context, FontInfo[] fonts);
	
	// Picks the font closest to regular weight (400), preferring upright styles.
	public static FontInfo findClosestFont(FontInfo[] fontInfos) {
		FontInfo closest = null;
		int bestScore = Integer.MAX_VALUE;
		
		for(FontInfo font : fontInfos) {
			int italicPenalty;
			if(font.italic) {
				italicPenalty = 1;
			} else {
				italicPenalty = 0;
			}
			
			// Weight distance is doubled, so italic only breaks ties between fonts equally far
			// from 400: upright 400 scores 0, italic 400 scores 1 and upright 500 scores 200.
			int score = Math.abs(font.weight - 400) * 2 + italicPenalty;
			// The strict comparison keeps the first of equal scores; an empty array returns null.
			if(closest == null || bestScore > score) {
				closest = font;
				bestScore = score;
			}
		}
		
		return closest;
	}
	
	public static String granularityName(int granularity) {
		String where = null;
		// Granularities 0, 1 and 2 get their names; any other value goes to Errors.unreachable and
		// returns null if that call returns.
		if(granularity != 0) {
			if(granularity != 1) {
				if(granularity == 2) {
					where = "GRANULARITY_FINE";
				} else {
					Errors.unreachable();
				}
			} else {
				where = "GRANULARITY_COARSE";
			}
		} else {
			where = "GRANULARITY_PERMISSION_LEVEL";
		}
		
		return where;
	}
	
	public static final SavedStateOwner findSavedStateOwner(View view) {
		// A null view throws here. After that, the loop climbs through parents until one carries a
		// SavedStateOwner tag.
		view.getClass();
		
		while(view != null) {
			Object tag = view.getTag(R.id.view_tree_saved_state_registry_owner);
			SavedStateOwner owner;
			if(tag instanceof SavedStateOwner) {
				owner = (SavedStateOwner)tag;
			} else {
				owner = null;
			}
			
			if(owner != null) {
				return owner;
			}
			
			ViewParent parent = FocusSearchUtils.getParentOf(view);
			// The walk ends with null once a parent is not a View, as at the top of the hierarchy.
			if(parent instanceof View) {
				view = (View)parent;
			} else {
				view = null;
			}
		}
		
		return null;
	}
	
	// Returns the right edge stored for the character at the given offset.
	public static final float getRunEdge(int offset, int lineStart, float[] matrixSrc) {
		// positions holds a left, right pair per character counted from lineStart, so offset 5
		// with lineStart 3 reads index 5, the right edge of the third character.
		return matrixSrc[(offset - lineStart) * 2 + 1];
	}
	
	/**
	 * Returns the start of the first accepted segment when forward, or the end of the last
	 * accepted segment when backward. It returns -1 when the line is empty or no segment in a run
	 * overlapping rect is accepted.
	 */
	public static final int getOffsetForHorizontal(TextLayoutInfo textInfo, Layout layout, LayoutHelper helper, int line, RectF rect, SegmentFinder segmentFinder, RectMatcher matcher, boolean forward) {
		int lineTop = layout.getLineTop(line);
		int lineBottom = layout.getLineBottom(line);
		int lineStart = layout.getLineStart(line);
		int lineEnd = layout.getLineEnd(line);
		if(lineStart != lineEnd) {
			int positionsSize = (lineEnd - lineStart) * 2;
			float[] positions = new float[positionsSize];
			Layout infoLayout = textInfo.layout;
			int offset = infoLayout.getLineStart(line);
			int visibleEnd = textInfo.lineEnd(line);
			// The array, sized from layout's line end, must hold a pair for each character up to
			// textInfo.lineEnd; otherwise illegalArgument is called.
			if(positionsSize < (visibleEnd - offset) * 2) {
				TextErrors.illegalArgument("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 2");
			}
			
			HorizontalPositionCache positionCache = new HorizontalPositionCache(textInfo);
			int ltrParagraph;
			// A return of 1 is Layout.DIR_LEFT_TO_RIGHT.
			if(infoLayout.getParagraphDirection(line) == 1) {
				ltrParagraph = 1;
			} else {
				ltrParagraph = 0;
			}
			
			// Fill left/right bounds for every character of the line.
			int index = 0;
			for(; offset < visibleEnd; offset++) {
				boolean rtlChar = infoLayout.isRtlCharAt(offset);
				float left;
				float right;
				// The edge at offset goes to left for a left-to-right character and to right for a
				// right-to-left one, with the edge at offset + 1 on the other side. The last
				// argument is true when the character's direction matches the paragraph's.
				if(ltrParagraph != 0 && !rtlChar) {
					left = positionCache.position(offset, false, false, true);
					right = positionCache.position(offset + 1, true, true, true);
				} else if(ltrParagraph != 0 && rtlChar) {
					right = positionCache.position(offset, false, false, false);
					left = positionCache.position(offset + 1, true, true, false);
				} else if(rtlChar) {
					right = positionCache.position(offset, false, false, true);
					left = positionCache.position(offset + 1, true, true, true);
				} else {
					left = positionCache.position(offset, false, false, false);
					right = positionCache.position(offset + 1, true, true, false);
				}
				positions[index] = left;
				positions[index + 1] = right;
				index += 2;
			}
			
			Layout helperLayout = (Layout)helper.layout;
			int runLineStart = helperLayout.getLineStart(line);
			int runLineEnd = helperLayout.getLineEnd(line);
			int paragraph = helper.paragraphForOffset(runLineStart, false);
			int paragraphStart = helper.paragraphStart(paragraph);
			Bidi paragraphBidi = helper.paragraphBidi(paragraph);
			Bidi lineBidi;
			BidiRun[] runs;
			// Run bounds from the line Bidi are relative to runLineStart and are shifted back to
			// text offsets, and an odd level marks a right-to-left run. Without a paragraph Bidi,
			// the whole line is one run in the direction of its first character.
			if(paragraphBidi != null && (lineBidi = paragraphBidi.createLineBidi(runLineStart - paragraphStart, runLineEnd - paragraphStart)) != null) {
				int runCount = lineBidi.getRunCount();
				runs = new BidiRun[runCount];
				for(int run = 0; run < runCount; run++) {
					runs[run] = new BidiRun(lineBidi.getRunStart(run) + runLineStart, lineBidi.getRunLimit(run) + runLineStart,
							lineBidi.getRunLevel(run) % 2 == 1);
				}
			} else {
				runs = new BidiRun[]{new BidiRun(runLineStart, runLineEnd, helperLayout.isRtlCharAt(runLineStart))};
			}
			
			IntProgression runOrder;
			if(forward) {
				runOrder = new IndexRange(0, runs.length - 1, 1);
			} else {
				int lastRun = runs.length - 1;
				runOrder = new IntProgression(lastRun, 0, -1);
			}
			
			int runIndex = runOrder.first;
			int lastIndex = runOrder.last;
			int step = runOrder.step;
			if(step > 0 && runIndex <= lastIndex || step < 0 && lastIndex <= runIndex) {
				while(true) {
					BidiRun bidiRun = runs[runIndex];
					boolean rtlRun = bidiRun.rtl;
					int start = bidiRun.start;
					int end = bidiRun.end;
					float runLeft;
					// A right-to-left run's leftmost character is its last, so its left edge is
					// read at end - 1 and its right edge at start.
					if(rtlRun) {
						runLeft = positions[(end - 1 - lineStart) * 2];
					} else {
						runLeft = positions[(start - lineStart) * 2];
					}
					float runRight;
					if(rtlRun) {
						runRight = getRunEdge(start, lineStart, positions);
					} else {
						runRight = getRunEdge(end - 1, lineStart, positions);
					}
					float rectLeft = rect.left;
					found: {
						if(forward) {
							if(runRight >= rectLeft) {
								float rectRight = rect.right;
								if(runLeft <= rectRight) {
									int startOffset;
									// If rect already covers the run's leading side, the search
									// starts at the run's first character.
									if(!rtlRun && rectLeft <= runLeft || rtlRun && rectRight >= runRight) {
										startOffset = start;
									} else {
										// Binary search for the first character inside the rectangle.
										int high = end;
										int low = start;
										// Example: for an LTR run over offsets 0 to 10, with
										// characters 10 wide from x 0 and rect.left 35, low and
										// high narrow to 3 and 4, giving startOffset 3, the
										// character spanning 30 to 40.
										while(high - low > 1) {
											int mid = (high + low) / 2;
											float midLeft = positions[(mid - lineStart) * 2];
											if(!rtlRun && midLeft > rect.left || rtlRun && midLeft < rect.right) {
												high = mid;
												continue;
											}
											low = mid;
										}
										startOffset = rtlRun ? high : low;
									}
									// The offset is widened to its enclosing segment, and both
									// ends are clamped to the run. A segment that starts at or
									// past the run end ends the search in this run.
									int segmentEnd = segmentFinder.nextEnd(startOffset);
									if(segmentEnd != -1) {
										int segmentStart = segmentFinder.previousStart(segmentEnd);
										if(segmentStart < end) {
											if(segmentStart >= start) {
												start = segmentStart;
											}
											if(segmentEnd > end) {
												segmentEnd = end;
											}
											RectF segmentRect = new RectF(0.0F, lineTop, 0.0F, lineBottom);
											// Each pass offers the segment's rectangle, over the
											// full line height, to matcher. On acceptance, start
											// holds the segment start and is returned.
											while(true) {
												segmentRect.left = rtlRun ? positions[(segmentEnd - 1 - lineStart) * 2] : positions[(start - lineStart) * 2];
												float segmentRight;
												if(rtlRun) {
													segmentRight = getRunEdge(start, lineStart, positions);
												} else {
													// segmentEnd is exclusive, so it steps back one to
													// reach the right edge of the segment's last
													// character.
													segmentEnd--;
													segmentRight = getRunEdge(segmentEnd, lineStart, positions);
												}
												segmentRect.right = segmentRight;
												if((Boolean)matcher.invoke(segmentRect, rect)) {
													break found;
												}
												start = segmentFinder.nextStart(start);
												if(start == -1 || start >= end) {
													break;
												}
												segmentEnd = segmentFinder.nextEnd(start);
												if(segmentEnd > end) {
													segmentEnd = end;
												}
											}
										}
									}
								}
							}
							// Reached when the run misses rect or no segment was accepted, so this
							// run yields nothing.
							start = -1;
						} else {
							foundBackward: {
								if(runRight >= rectLeft) {
									float rectRight = rect.right;
									if(runLeft <= rectRight) {
										int endOffset;
										// Mirrors the forward case. If rect covers the run's
										// trailing side, the search ends at the run's last
										// character; otherwise the binary search finds the last
										// character whose left edge is still inside rect.
										if(!rtlRun && rectRight >= runRight || rtlRun && rectLeft <= runLeft) {
											endOffset = end - 1;
										} else {
											// Binary search for the last character inside the rectangle.
											int high = end;
											int low = start;
											while(high - low > 1) {
												int mid = (high + low) / 2;
												float midLeft = positions[(mid - lineStart) * 2];
												if(!rtlRun && midLeft > rect.right || rtlRun && midLeft < rect.left) {
													high = mid;
													continue;
												}
												low = mid;
											}
											endOffset = rtlRun ? high : low;
										}
										// The segment ending after endOffset is clamped to the run
										// and walked backward with previousEnd until one is
										// accepted or the run start is reached.
										int segmentStart = segmentFinder.previousStart(endOffset + 1);
										if(segmentStart != -1) {
											int segmentEnd = segmentFinder.nextEnd(segmentStart);
											if(segmentEnd > start) {
												if(segmentStart < start) {
													segmentStart = start;
												}
												if(segmentEnd <= end) {
													end = segmentEnd;
												}
												RectF segmentRect = new RectF(0.0F, lineTop, 0.0F, lineBottom);
												while(true) {
													segmentRect.left = rtlRun ? positions[(end - 1 - lineStart) * 2]
															: positions[(segmentStart - lineStart) * 2];
													segmentRect.right = rtlRun ? getRunEdge(segmentStart, lineStart, positions) : getRunEdge(end - 1, lineStart, positions);
													if((Boolean)matcher.invoke(segmentRect, rect)) {
														break foundBackward;
													}
													end = segmentFinder.previousEnd(end);
													if(end == -1 || end <= start) {
														break;
													}
													segmentStart = segmentFinder.previousStart(end);
													if(segmentStart < start) {
														segmentStart = start;
													}
												}
											}
										}
									}
								}
								end = -1;
							}
							// A backward match returns the segment's exclusive end offset rather
							// than its start, and -1 carries over when nothing matched.
							start = end;
						}
					}
					if(start >= 0) {
						return start;
					}
					// If the last run in the chosen order gives no match, the result is -1.
					if(runIndex == lastIndex) {
						return -1;
					}
					runIndex += step;
				}
			}
		}
		return -1;
	}

}
