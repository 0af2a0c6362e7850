/*
 * Compares the old and new property configs of a tree node and reports the differences to each
 * pending autofill listener. createUpdate starts a NodeUpdate on the stored tree with a new
 * config. applyChanges walks the pending listeners and notifies each one's sink of visibility and
 * value changes for the content kind, editable text, toggle state and fill value. It also keeps
 * each listener's tracked-id set in step with the TRACKED property.
 */
package unnamed;

public final class StateApplier {
    public final TreeNode contextTree;
    public final NodeTree tree;
    public final Renderer renderer;
    /**
     * Listeners visited by applyChanges. Every entry must be an AutofillListener, or the cast
     * fails.
     */
    public final ObjectList pending;

    public StateApplier(TreeNode contextTree, NodeTree tree, RendererImpl renderer) {
        this.contextTree = contextTree;
        this.tree = tree;
        this.renderer = renderer;
        pending = new ObjectList(2);
    }

    public final NodeUpdate createUpdate() {
        PropertyConfig context = new PropertyConfig();
        return new NodeUpdate(tree, false, contextTree, context);
    }

    public final void applyChanges(TreeNode newTree, PropertyConfig oldContext) {
        ObjectList pending = this.pending;
        Object[] entries = pending.items;
        int count = pending.size;
        // Reads items only up to size, so slots past the count are never touched.
        for (int index = 0; index < count; index++) {
            AutofillListener change = (AutofillListener) (ChangeListener) entries[index];
            change.getClass();
            // When config() returns null, every new property below reads as null.
            PropertyConfig newContext = newTree.config();
            int treeId = newTree.id;
            AutofillSink sink = change.manager;
            HostView target = change.view;
            ContentKind oldValue;
            // A null old context makes every old property null, so each present new value counts
            // as newly appeared.
            if (oldContext != null) {
                PropertyKey key = Properties.CONTENT_KIND;
                Object value = oldContext.values.get(key);
                if (value == null) {
                    value = null;
                }
                oldValue = (ContentKind) value;
            } else {
                oldValue = null;
            }
            ContentKind newValue;
            if (newContext != null) {
                PropertyKey key = Properties.CONTENT_KIND;
                Object value = newContext.values.get(key);
                if (value == null) {
                    value = null;
                }
                newValue = (ContentKind) value;
            } else {
                newValue = null;
            }
            ContentKind defaultValue = ContentKinds.DEFAULT;
            // Switching to the default kind only hides the node, and only when the old kind was
            // not default. Text, toggle and fill are then not compared.
            boolean newIsDefault = ConstantTime.areEqual(newValue, defaultValue);
            // Assumes TRACKED is present in the new config until the check further down.
            int newHas = 1;
            if (newIsDefault) {
                if (!ConstantTime.areEqual(oldValue, defaultValue)) {
                    sink.notifyVisibility(target, treeId, false);
                }
            } else {
                // Leaving the default kind makes the node visible before its values are compared.
                if (ConstantTime.areEqual(oldValue, defaultValue) && !ConstantTime.areEqual(newValue, defaultValue)) {
                    sink.notifyVisibility(target, treeId, true);
                }
                String oldText;
                if (oldContext != null) {
                    PropertyKey key = Properties.EDITABLE_TEXT;
                    Object value = oldContext.values.get(key);
                    if (value == null) {
                        value = null;
                    }
                    AnnotatedText oldAd = (AnnotatedText) value;
                    if (oldAd != null) {
                        oldText = oldAd.text;
                    } else {
                        oldText = null;
                    }
                } else {
                    oldText = null;
                }
                String newText;
                if (newContext != null) {
                    PropertyKey key = Properties.EDITABLE_TEXT;
                    Object value = newContext.values.get(key);
                    if (value == null) {
                        value = null;
                    }
                    AnnotatedText newAd = (AnnotatedText) value;
                    if (newAd != null) {
                        newText = newAd.text;
                    } else {
                        newText = null;
                    }
                } else {
                    newText = null;
                }
                // Texts are compared by reference. Null to text reports visible, and text to null
                // reports hidden. A different non-null string is sent as a value only when the
                // kind is TEXT. For example, old "a" and new "ab" under TEXT sends "ab".
                if (oldText != newText) {
                    if (oldText == null) {
                        sink.notifyVisibility(target, treeId, true);
                    } else if (newText == null) {
                        sink.notifyVisibility(target, treeId, false);
                    } else if (ConstantTime.areEqual(newValue, ContentKinds.TEXT)) {
                        sink.notifyValue(target, treeId, FillValues.ofText(newText));
                    }
                }
                ToggleState oldEnum;
                if (oldContext != null) {
                    PropertyKey key = Properties.TOGGLE_STATE;
                    Object value = oldContext.values.get(key);
                    if (value == null) {
                        value = null;
                    }
                    oldEnum = (ToggleState) value;
                } else {
                    oldEnum = null;
                }
                ToggleState newEnum;
                if (newContext != null) {
                    PropertyKey key = Properties.TOGGLE_STATE;
                    Object value = newContext.values.get(key);
                    if (value == null) {
                        value = null;
                    }
                    newEnum = (ToggleState) value;
                } else {
                    newEnum = null;
                }
                if (oldEnum != newEnum) {
                    if (oldEnum == null) {
                        sink.notifyVisibility(target, treeId, true);
                    } else if (newEnum == null) {
                        sink.notifyVisibility(target, treeId, false);
                    } else if (ConstantTime.areEqual(newValue, ContentKinds.TOGGLE)) {
                        // Ordinal 0 maps to TRUE and ordinal 1 to FALSE. Any other ordinal sends
                        // nothing.
                        int ordinal = newEnum.ordinal();
                        Boolean mapped;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                mapped = null;
                            } else {
                                mapped = Boolean.FALSE;
                            }
                        } else {
                            mapped = Boolean.TRUE;
                        }
                        if (mapped != null) {
                            sink.notifyValue(target, treeId, FillValues.ofToggle(mapped));
                        }
                    }
                }
                FillData oldFill;
                if (oldContext != null) {
                    PropertyKey key = Properties.FILL_VALUE;
                    Object value = oldContext.values.get(key);
                    if (value == null) {
                        value = null;
                    }
                    oldFill = (FillData) value;
                } else {
                    oldFill = null;
                }
                FillData newFill;
                if (newContext != null) {
                    PropertyKey key = Properties.FILL_VALUE;
                    Object value = newContext.values.get(key);
                    if (value == null) {
                        value = null;
                    }
                    newFill = (FillData) value;
                } else {
                    newFill = null;
                }
                // Fill data is compared with areEqual. A changed non-null fill forwards the value
                // of the new fill, which must be a FillDataImpl for the cast to succeed.
                if (!ConstantTime.areEqual(oldFill, newFill)) {
                    if (oldFill == null) {
                        sink.notifyVisibility(target, treeId, true);
                    } else if (newFill == null) {
                        sink.notifyVisibility(target, treeId, false);
                    } else {
                        sink.notifyValue(target, treeId, ((FillDataImpl) newFill).value);
                    }
                }
            }
            // Runs for every listener, default kind or not. The tree id joins trackedIds when
            // TRACKED appears and leaves when it disappears. For example, an old config without
            // TRACKED and a new one with it adds the id.
            int oldHas = oldContext != null && oldContext.values.contains(Properties.TRACKED) ? 1 : 0;
            if (newContext == null || !newContext.values.contains(Properties.TRACKED)) {
                newHas = 0;
            }
            if (oldHas != newHas) {
                IntSet visibility = change.trackedIds;
                if (newHas != 0) {
                    visibility.add(treeId);
                } else {
                    visibility.remove(treeId);
                }
            }
        }
    }
}
