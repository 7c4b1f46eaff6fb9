package sdk.section.delegate;

/* A delegate that a section keeps for its view. */
public interface SectionViewDelegate {
}
