package sdk.section.delegate;

/* A delegate that a section's controller keeps for its state. */
public interface SectionStateDelegate {
}
