/*
 * Runs directional focus search over a node tree and also carries byte-escaping and index-check
 * helpers. searchHierarchy picks a strategy from the ordinal of the node's focus state.
 * searchChildren gathers focusable descendants with collectFocusables and ranks them from a corner
 * point of the node. searchFromNode tries searchDescendants first and then passes a
 * FocusSearchAction to CommonHelpers.interceptFocusSearch. Both paths end in findBestCandidate,
 * which ranks rectangles with isPreferredCandidate, isCandidate, isBetterCandidate and
 * getDistanceScore, and the chosen node goes to the caller's callback, whose Boolean becomes the
 * result.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.telririx.svxconnect.poc.R;

/**
 * Two-dimensional focus search. Directions 3, 4, 5 and 6 are left, right, up and down.
 */
public abstract class FocusSearchUtils {

    /**
     * Returns true only when candidate overlaps the source across the search axis and best does
     * not. In that case horizontal searches always return true, while up and down compare the
     * candidate's near-edge gap with best's far-edge gap.
     */
    public static final boolean isBetterCandidate(FocusRect FocusRectangle, FocusRect FocusRectangle2, FocusRect FocusRectangle3, int i) {
        int direction = i;
        FocusRect source = FocusRectangle;
        FocusRect candidate = FocusRectangle2;
        FocusRect best = FocusRectangle3;
        // The overlap test is symmetric, so passing best before source gives the same answer as
        // the reverse order.
        boolean bestIntersects = FocusSearchUtils.isOverlappingInDirection(direction, best, source);
        float bestTop = best.top;
        float bestBottom = best.bottom;
        float bestLeft = best.left;
        float bestRight = best.right;
        float sourceBottom = source.bottom;
        float sourceTop = source.top;
        float sourceRight = source.right;
        float sourceLeft = source.left;
        // Only a candidate inside the source beam can beat a best rectangle outside of it.
        if (!bestIntersects && FocusSearchUtils.isOverlappingInDirection(direction, candidate, source)) {
            // A best rectangle that is not wholly in the search direction always loses.
            if (direction == 3) {
                if (!(sourceLeft >= bestRight)) {
                    return true;
                }
            } else if (direction == 4) {
                if (!(sourceRight <= bestLeft)) {
                    return true;
                }
            } else if (direction == 5) {
                if (!(sourceTop >= bestBottom)) {
                    return true;
                }
            } else {
                if (direction != 6) {
                    ErrorLog.fail("This function should only be used for 2-D focus search");
                    return false;
                }
                if (!(sourceBottom <= bestTop)) {
                    return true;
                }
            }
            if (direction == 3 || direction == 4) {
                return true;
            }
            float distance;
            if (direction == 3) {
                distance = sourceLeft - candidate.right;
            } else if (direction == 4) {
                distance = candidate.left - sourceRight;
            } else if (direction == 5) {
                distance = sourceTop - candidate.bottom;
            } else {
                if (direction != 6) {
                    ErrorLog.fail("This function should only be used for 2-D focus search");
                    return false;
                }
                distance = candidate.top - sourceBottom;
            }
            // A candidate that overlaps the source along the search axis counts as zero distance.
            if (distance < 0.0f) {
                distance = 0.0f;
            }
            float bestDistance;
            if (direction == 3) {
                bestDistance = sourceLeft - bestLeft;
            } else if (direction == 4) {
                bestDistance = bestRight - sourceRight;
            } else if (direction == 5) {
                bestDistance = sourceTop - bestTop;
            } else {
                if (direction != 6) {
                    ErrorLog.fail("This function should only be used for 2-D focus search");
                    return false;
                }
                bestDistance = bestBottom - sourceBottom;
            }
            // The far-edge gap is raised to at least 1, so a zero-gap candidate can still win.
            // Example, direction 6: source bottom 100 and candidate top 120 give 20, best bottom
            // 130 gives 30, and 20 < 30 returns true.
            return distance < (bestDistance < 1.0f ? 1.0f : bestDistance);
        }
        return false;
    }

    /**
     * Tests whether the two rectangles share part of the axis across the search direction: the
     * vertical span for 3 and 4, the horizontal span for 5 and 6. Edges that only touch do not
     * count, so spans 0..10 and 10..20 give false.
     */
    public static final boolean isOverlappingInDirection(int direction, FocusRect source, FocusRect candidate) {
        if (direction == 3 || direction == 4) {
            return source.bottom > candidate.top && source.top < candidate.bottom;
        }
        if (direction == 5 || direction == 6) {
            return source.right > candidate.left && source.left < candidate.right;
        }
        ErrorLog.fail("This function should only be used for 2-D focus search");
        return false;
    }

    /**
     * Appends each attached focus target below the node whose layout node is not deactivated and
     * that can take focus. A target that cannot take focus is searched recursively instead of
     * being added. Traversal uses an explicit stack, and each path stops at the first node with
     * the 0x400 kind bit, so deeper targets are reached only through that recursion.
     */
    public static final void collectFocusables(final FocusTargetNode FocusTargetNode2, final ImeRequestQueue MutableVector) {
        if (!FocusTargetNode2.head.attached) {
            Assertions.check("visitChildren called on an unattached node");
        }

        final ImeRequestQueue stack = new ImeRequestQueue(new ItemSnapshot[16]);

        // Starts from the head's child chain when there is one; otherwise it starts from the
        // children that NodeReference.pushChildren pushes.
        if (FocusTargetNode2.head.child == null) {
            NodeReference.pushChildren(stack, FocusTargetNode2.head);
        } else {
            stack.add(FocusTargetNode2.head.child);
        }

        while (stack.size != 0) {
            ItemSnapshot node = (ItemSnapshot) stack.removeAt(stack.size - 1);

            // When the aggregate mask lacks the 0x400 bit, the chain is not walked and the node's
            // children are pushed instead.
            if ((node.aggregateChildMask & 0x400) == 0) {
                NodeReference.pushChildren(stack, node);
                continue;
            }

            // Walks the chain to the first node whose own kind set has the bit; the break after
            // handling it leaves the rest of the chain and the node's children unvisited.
            for (ItemSnapshot current = node; current != null; current = current.child) {
                if ((current.kindSet & 0x400) != 0) {
                    ImeRequestQueue branch = null;

                    while (current != null) {
                        if (current instanceof FocusTargetNode) {
                            FocusTargetNode target = (FocusTargetNode) current;

                            if (target.attached && !NodeReference.layoutNodeOf(target).isDeactivated) {
                                if (target.getFocusProperties().canFocus) {
                                    MutableVector.add(target);
                                } else {
                                    collectFocusables(target, MutableVector);
                                }
                            }
                        } else if ((current.kindSet & 0x400) != 0 && (current instanceof DelegatingNode)) {
                            ItemSnapshot delegate = ((DelegatingNode) current).delegatedChild;

                            int i = 0;

                            // Counts delegates carrying the bit. With exactly one, it becomes
                            // current directly; from the second on, every matching delegate, the
                            // first included, goes into the branch queue and current is cleared.
                            for (; delegate != null; delegate = delegate.child) {
                                if ((delegate.kindSet & 0x400) != 0) {
                                    i++;

                                    if (i == 1) {
                                        current = delegate;
                                    } else {
                                        if (branch == null) {
                                            branch = new ImeRequestQueue(new ItemSnapshot[16]);
                                        }

                                        if (current != null) {
                                            branch.add(current);
                                            current = null;
                                        }

                                        branch.add(delegate);
                                    }
                                }
                            }

                            // With a single matching delegate, the inner while loop restarts on it
                            // without using the branch queue.
                            if (i == 1) {
                                continue;
                            }
                        }

                        // Otherwise the next pending node comes from the branch queue.
                        current = NodeReference.nextFrom(branch);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Escapes each byte as in a quoted C-style literal: named escapes for the listed control
     * characters, the backslash and both quotes; printable ASCII 0x20 to 0x7e unchanged; any other
     * byte as a backslash and three octal digits.
     */
    public static String escapeBytes(ByteSequence bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.byteAt(i);
            switch (b) {
                // Java does not recognize \a or \v, apparently.
                case 0x07:
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case 0x0b:
                    builder.append("\\v");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                default:
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        // The byte is sign-extended to int, so the top digit is masked with 3 to
                        // keep only the byte's two high bits. Example: byte 0xFF becomes \377 and
                        // byte 0x00 becomes \000.
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Finds the best candidate in the given direction, or null if there is none.
     */
    public static final FocusTargetNode findBestCandidate(final ImeRequestQueue MutableVector,
                                                          final FocusRect FocusRectangle,
                                                          final int i) {
        FocusTargetNode FocusTargetNode = null;

        FocusRect currRectangle;

        // Start from the focused rectangle moved one full size against the search direction.
        if (i == 3) {
            // Example, direction 3: a focused rectangle from left 0 to right 10 gives a start of
            // 11 to 21, which isCandidate rejects, so the first real candidate always replaces it.
            currRectangle = FocusRectangle.offset(FocusRectangle.right - FocusRectangle.left + 1.0F, 0.0F);
        } else if (i == 4) {
            currRectangle = FocusRectangle.offset(-(FocusRectangle.right - FocusRectangle.left + 1.0F), 0.0F);
        } else if (i == 5) {
            currRectangle = FocusRectangle.offset(0.0F, FocusRectangle.bottom - FocusRectangle.top + 1.0F);
        } else if (i == 6) {
            currRectangle = FocusRectangle.offset(0.0F, -(FocusRectangle.bottom - FocusRectangle.top + 1.0F));
        } else {
            ErrorLog.fail("This function should only be used for 2-D focus search");
            return null;
        }

        final Object[] items = MutableVector.content;
        final int size = MutableVector.size;

        // Scans in list order and skips nodes without bounds. A node replaces the current best
        // only when isPreferredCandidate accepts it, so an equal distance score keeps the earlier
        // node. The result is null when no node lies in the direction.
        for (int j = 0; j < size; j++) {
            final FocusTargetNode currNode = (FocusTargetNode) items[j];

            if (FocusNodeUtils.hasBounds(currNode)) {
                FocusRect nodeBounds = FocusNodeUtils.boundsOf(currNode);

                if (isPreferredCandidate(nodeBounds, currRectangle, FocusRectangle, i)) {
                    FocusTargetNode = currNode;
                    currRectangle = nodeBounds;
                }
            }
        }

        return FocusTargetNode;
    }

    /**
     * Picks a descendant for a search that starts at the node itself. With no focusable descendant
     * it returns false, and with one it hands that one to the callback whatever the direction.
     * With several, it ranks them from a corner point of the node's bounds.
     */
    public static final boolean searchChildren(final FocusTargetNode FocusTargetNode, final int i, final Function1Like Function1) {
        FocusTargetNode FocusTargetNode2;
        FocusRect currRectangle2;
        FocusRect focusedRectangle;

        final ImeRequestQueue candidates = new ImeRequestQueue(new FocusTargetNode[16]);

        collectFocusables(FocusTargetNode, candidates);

        if (candidates.size <= 1) {
            FocusTargetNode singleNode = (FocusTargetNode) ((candidates.size == 0) ? null
                    : candidates.content[0]);

            if (singleNode != null) {
                return (Boolean) Function1.invoke(singleNode);
            }
        } else {
            int direction = i;

            // Direction 7 is searched as direction 4.
            if (direction == 7) {
                direction = 4;
            }

            // Collapses the bounds to the top-left corner for 4 and 6 and to the bottom-right
            // corner for 3 and 5, so descendants inside the node can pass isCandidate. Example,
            // direction 4: bounds 0,0,100,50 give point 0,0, and a child spanning x 10 to 40
            // passes because 0 < 10 and 0 < 40.
            if (direction == 4 || direction == 6) {
                FocusRect currRectangle = FocusNodeUtils.boundsOf(FocusTargetNode);
                float currLeft = currRectangle.left;
                float currTop = currRectangle.top;

                focusedRectangle = new FocusRect(currLeft, currTop, currLeft, currTop);
            } else if (direction == 3 || direction == 5) {
                FocusRect currRectangle = FocusNodeUtils.boundsOf(FocusTargetNode);
                float currRight = currRectangle.right;
                float currBottom = currRectangle.bottom;

                focusedRectangle = new FocusRect(currRight, currBottom, currRight, currBottom);
            } else {
                ErrorLog.fail("This function should only be used for 2-D focus search");
                return false;
            }

            currRectangle2 = focusedRectangle;
            FocusTargetNode2 = findBestCandidate(candidates, currRectangle2, direction);

            if (FocusTargetNode2 != null) {
                return (Boolean) Function1.invoke(FocusTargetNode2);
            }
        }

        return false;
    }

    /**
     * Tries the node's descendants first. If none accepts, it builds a FocusSearchAction from the
     * owner's focused target, the node, the rectangle and the direction, lets
     * CommonHelpers.interceptFocusSearch decide, and treats a null answer as false.
     */
    public static final boolean searchFromNode(final int direction, final FocusVisitor Function1,
                                               final FocusTargetNode FocusTargetNode2,
                                               final FocusRect FocusRectangle) {
        FocusTargetNode currentFocusedItem;

        if (searchDescendants(direction, Function1, FocusTargetNode2, FocusRectangle)) {
            return true;
        }

        currentFocusedItem = ((FocusOwner) ((SemanticsOwnerHolder) NodeReference.ownerOf(FocusTargetNode2)).getFocusOwner()).getFocusedTarget();

        final Boolean parentChain = CommonHelpers.interceptFocusSearch(FocusTargetNode2, direction,
                new FocusSearchAction(currentFocusedItem, FocusTargetNode2, FocusRectangle, direction, Function1));

        return (parentChain != null) ? parentChain : false;
    }

    /**
     * Accepts 0 <= index < size. Example: index 3 with size 3 throws IndexOutOfBoundsException
     * with the must-be-less message. A negative index is reported first, so only a non-negative
     * index with a negative size throws IllegalArgumentException.
     */
    public static void checkElementIndex(int index, int size) {
        String badIdx;

        if (index < 0 || index >= size) {
            if (index < 0) {
                badIdx = Strings.format("%s (%s) must not be negative", "index", index);
            } else if (size < 0) {
                // The extra 15 characters of capacity are the length of the "negative size: "
                // prefix.
                badIdx = new StringBuilder(String.valueOf(size).length() + 15).append("negative size: ").append(size).toString();

                throw new IllegalArgumentException(badIdx);
            } else {
                badIdx = Strings.format("%s (%s) must be less than size (%s)", "index", index, size);
            }

            throw new IndexOutOfBoundsException(badIdx);
        }
    }

    /**
     * Accepts 0 <= start <= end <= size. The message blames start if it lies outside 0..size, then
     * end if it does, and otherwise the order. Example: start 5, end 2, size 10 reports that end
     * index 2 is less than start index 5.
     */
    public static void checkIndexRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? Strings.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : describeBadIndex(end, size, "end index") : describeBadIndex(start, size, "start index"));
        }
    }

    /**
     * Builds the message for an index outside 0..size. A negative size throws
     * IllegalArgumentException instead, unless the index itself is negative.
     */
    public static String describeBadIndex(int index, int size, String desc) {
        if (index < 0) {
            return Strings.format("%s (%s) must not be negative", desc, index);
        } else if (size >= 0) {
            return Strings.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        } else {
            throw new IllegalArgumentException(new StringBuilder(String.valueOf(size).length() + 15).append("negative size: ").append(size).toString());
        }
    }

    /**
     * Collects the nearest attached focus targets below the node with the same traversal as
     * collectFocusables, but without its deactivation and focusability filters. It then ranks them
     * against the given rectangle.
     */
    public static final boolean searchDescendants(final int direction, final FocusVisitor Function1,
                                                  final FocusTargetNode FocusTargetNode2,
                                                  final FocusRect FocusRectangle) {
        final ImeRequestQueue candidates = new ImeRequestQueue(new FocusTargetNode[16]);

        if (!FocusTargetNode2.head.attached) {
            Assertions.check("visitChildren called on an unattached node");
        }

        final ImeRequestQueue stack = new ImeRequestQueue(new ItemSnapshot[16]);

        if (FocusTargetNode2.head.child == null) {
            NodeReference.pushChildren(stack, FocusTargetNode2.head);
        } else {
            stack.add(FocusTargetNode2.head.child);
        }

        while (stack.size != 0) {
            final ItemSnapshot node = (ItemSnapshot) stack.removeAt(stack.size - 1);

            if ((node.aggregateChildMask & 0x400) == 0) {
                NodeReference.pushChildren(stack, node);
                continue;
            }

            for (ItemSnapshot current = node; current != null; current = current.child) {
                if ((current.kindSet & 0x400) != 0) {
                    ImeRequestQueue branch = null;

                    while (current != null) {
                        if (current instanceof FocusTargetNode) {
                            FocusTargetNode mNode = (FocusTargetNode) current;

                            if (mNode.attached) {
                                candidates.add(mNode);
                            }
                        } else if ((current.kindSet & 0x400) != 0 && (current instanceof DelegatingNode)) {
                            ItemSnapshot delegate = ((DelegatingNode) current).delegatedChild;

                            int i2 = 0;

                            for (; delegate != null; delegate = delegate.child) {
                                if ((delegate.kindSet & 0x400) != 0) {
                                    i2++;
                                    if (i2 == 1) {
                                        current = delegate;
                                    } else {
                                        if (branch == null) {
                                            branch = new ImeRequestQueue(new ItemSnapshot[16]);
                                        }
                                        if (current != null) {
                                            branch.add(current);
                                            current = null;
                                        }
                                        branch.add(delegate);
                                    }
                                }
                            }
                            if (i2 == 1) {
                                continue;
                            }
                        }
                        current = NodeReference.nextFrom(branch);
                    }
                    break;
                }
            }
        }

        // Each round either hands a focusable winner to the callback and returns its result, or
        // searches inside the winner through searchFromNode. A winner that yields nothing is
        // removed, so the next round picks another. The loop ends when the list is empty or no
        // remaining node lies in the direction.
        while (candidates.size != 0) {
            final FocusTargetNode targetChild = findBestCandidate(candidates, FocusRectangle, direction);

            if (targetChild == null) {
                break;
            }

            if (targetChild.getFocusProperties().canFocus) {
                return (Boolean) Function1.invoke(targetChild);
            }

            if (searchFromNode(direction, Function1, targetChild, FocusRectangle)) {
                return true;
            }

            candidates.remove(targetChild);
        }

        return false;
    }

    /**
     * Returns the callback's or a sub-search's Boolean, or null after ErrorLog.fail or
     * Diagnostics.reportUnknown on an unexpected state. The switch is on the ordinal of the node's
     * focus state. A null rectangle is filled in from bounds found in the hierarchy, or leads to
     * searchChildren.
     */
    public static final Boolean searchHierarchy(final int direction, final FocusVisitor Function1, final FocusTargetNode FocusTargetNode2, FocusRect FocusRectangle2) {
        FocusTargetNode parentFocusNode;

        switch (FocusTargetNode2.getFocusState().ordinal()) {
            case 0:
                return searchChildren(FocusTargetNode2, direction, Function1);
            case 1:
                parentFocusNode = FocusNodeUtils.activeParentOf(FocusTargetNode2);

                if (parentFocusNode == null) {
                    ErrorLog.fail("ActiveParent must have a focusedChild");
                    return null;
                }

                switch (parentFocusNode.getFocusState().ordinal()) {
                    case 1:
                        final Boolean parentChain = searchHierarchy(direction, Function1, parentFocusNode, FocusRectangle2);
                        // Only a definite FALSE from the search on the active parent falls
                        // through; TRUE and null are returned unchanged.
                        if (!ValueComparer.areEqual(parentChain, Boolean.FALSE)) {
                            return parentChain;
                        }
                        // Without a rectangle, the search measures from the bounds of the parent's
                        // focused child, after checking that the parent is
                        // FocusState.ActiveParent.
                        if (FocusRectangle2 == null) {
                            if (parentFocusNode.getFocusState() != FocusState.ActiveParent) {
                                ErrorLog.fail("Searching for active node in inactive hierarchy");
                                return null;
                            }

                            final FocusTargetNode focusedChild = FocusNodeUtils.focusedChildOf(parentFocusNode);

                            if (focusedChild == null) {
                                ErrorLog.fail("ActiveParent must have a focusedChild");
                                return null;
                            }

                            FocusRectangle2 = FocusNodeUtils.boundsOf(focusedChild);
                        }

                        return searchFromNode(direction, Function1, FocusTargetNode2, FocusRectangle2);
                    case 0:
                    case 2:
                        // Here the parent's own bounds stand in for a missing rectangle.
                        return searchFromNode(direction, Function1, FocusTargetNode2, (FocusRectangle2 == null) ? FocusNodeUtils.boundsOf(parentFocusNode) : FocusRectangle2 /* checks is equivalent to Kotlins ?: */);
                    case 3:
                        ErrorLog.fail("ActiveParent must have a focusedChild");
                        return null;
                }

                Diagnostics.reportUnknown();
                return null;
            case 2:
                return searchChildren(FocusTargetNode2, direction, Function1);
            case 3:
                // A node that can take focus is handed to the callback itself. Otherwise a missing
                // rectangle means searching its children from its corner, and a given one means
                // ranking its descendants against that rectangle.
                if (FocusTargetNode2.getFocusProperties().canFocus) {
                    return (Boolean) Function1.invoke(FocusTargetNode2);
                }
                if (FocusRectangle2 == null) {
                    return searchChildren(FocusTargetNode2, direction, Function1);
                }
                return searchDescendants(direction, Function1, FocusTargetNode2, FocusRectangle2);
        }

        Diagnostics.reportUnknown();
        return null;
    }

    /**
     * Falls back to the view tag stored under R.id.view_tree_disjoint_parent when the view has no
     * parent; a tag that is not a ViewParent yields null.
     */
    public static final ViewParent getParentOrTagParent(View child) {
        View view = child;

        ViewParent parent = view.getParent();

        if (parent == null) {
            Object tag = view.getTag(R.id.view_tree_disjoint_parent);
            parent = (tag instanceof ViewParent) ? (ViewParent) tag : null;
        }

        return parent;
    }

    /**
     * A candidate must lie in the direction. It then wins if the current best does not lie in the
     * direction, if it beats the best by beam, or if the best does not beat it by beam and its
     * distance score is strictly lower.
     */
    public static final boolean isPreferredCandidate(final FocusRect candidateRect, final FocusRect currentBestRect,
                                                     final FocusRect focusedRect, final int direction) {
        return isCandidate(direction, candidateRect, focusedRect) && (
                !isCandidate(direction, currentBestRect, focusedRect)
                        || isBetterCandidate(focusedRect, candidateRect, currentBestRect, direction)
                        || (!(isBetterCandidate(focusedRect, currentBestRect, candidateRect, direction)) && getDistanceScore(direction, focusedRect, candidateRect) < getDistanceScore(direction, focusedRect, currentBestRect)));
    }

    /**
     * Decides whether the candidate lies in the search direction: it must reach further that way
     * than the source's leading edge, and its opposite edge must stop short of the source's
     * trailing edge.
     */
    public static final boolean isCandidate(final int direction, final FocusRect candidateRect, final FocusRect focusedRect) {
        final float sourceLeft = focusedRect.left;
        final float sourceRight = focusedRect.right;
        final float sourceTop = focusedRect.top;
        final float sourceBottom = focusedRect.bottom;
        final float destLeft = candidateRect.left;
        final float destRight = candidateRect.right;
        final float destTop = candidateRect.top;
        final float destBottom = candidateRect.bottom;

        // Example, direction 3 with a source spanning 100 to 200: a candidate spanning 50 to 150
        // passes, while one spanning 50 to 250 fails.
        if (direction == 3) {
            return (sourceRight > destRight || sourceLeft >= destRight) && sourceLeft > destLeft;
        } else if (direction == 4) {
            return (sourceLeft < destLeft || sourceRight <= destLeft) && sourceRight < destRight;
        } else if (direction == 5) {
            return (sourceBottom > destBottom || sourceTop >= destBottom) && sourceTop > destTop;
        } else if (direction == 6) {
            return (sourceTop < destTop || sourceBottom <= destTop) && sourceBottom < destBottom;
        } else {
            ErrorLog.fail("This function should only be used for 2-D focus search");
            return false;
        }
    }

    /**
     * Lower scores are closer. The gap along the search direction is clamped at zero, and the
     * offset between centres across it is taken as is; each is truncated to long before squaring.
     * Example, direction 4: focused 0,0,10,10 and candidate 30,20,40,30 give major 20 and minor
     * -20, so 400 + 13 * 400 = 5600.
     */
    public static final long getDistanceScore(final int direction, final FocusRect focusedRect, final FocusRect candidateRect) {
        final float weightedMajorAxisDistance;

        if (direction == 3) {
            weightedMajorAxisDistance = focusedRect.left - candidateRect.right;

        } else if (direction == 4) {
            weightedMajorAxisDistance = candidateRect.left - focusedRect.right;
        } else if (direction == 5) {
            weightedMajorAxisDistance = focusedRect.top - candidateRect.bottom;
        } else if (direction == 6) {
            weightedMajorAxisDistance = candidateRect.top - focusedRect.bottom;
        } else {
            ErrorLog.fail("This function should only be used for 2-D focus search");
            return 0L;
        }

        final long majorAxis = (long) ((weightedMajorAxisDistance < 0.0f) ? 0.0f : weightedMajorAxisDistance);

        float fdc = 0.0f;
        float cdi = 0.0f;

        if (direction == 3 || direction == 4) {
            fdc = focusedRect.top + ((focusedRect.bottom - focusedRect.top) / 2.0f);
            cdi = candidateRect.top + ((candidateRect.bottom - candidateRect.top) / 2.0f);
        } else if (direction == 5 || direction == 6) {
            fdc = focusedRect.left + ((focusedRect.right - focusedRect.left) / 2.0f);
            cdi = candidateRect.left + ((candidateRect.right - candidateRect.left) / 2.0f);
        } else {
            ErrorLog.fail("This function should only be used for 2-D focus search");
            return 0L;
        }

        final long minorAxis = (long) (fdc - cdi);

        // The distance along the search direction weighs 13 times as much as the offset across it.
        return (minorAxis * minorAxis) + (13 * majorAxis * majorAxis);
    }
}
