/*
 * The parameters and side cacheAndRotate recorded for a label, read through the static accessors.
 */
package app.layout.ports;

class SavedLabelState {
    private final LabelParameters parameters;
    private final LabelSide side;

    private SavedLabelState(LabelParameters parameters, LabelSide side) {
        this.parameters = parameters;
        this.side = side;
    }

    static LabelParameters parametersOf(SavedLabelState state) {
        return state.parameters;
    }

    static LabelSide sideOf(SavedLabelState state) {
        return state.side;
    }

    /**
     * Delegates to the private constructor; the tag is not kept.
     */
    SavedLabelState(LabelParameters parameters, LabelSide side, Object tag) {
        this(parameters, side);
    }
}
